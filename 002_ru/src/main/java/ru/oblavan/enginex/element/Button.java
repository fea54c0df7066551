/*
 * Interactive button: a centred Text child plus four state colours (default, hover, pressed,
 * disabled) taken from a ButtonColor palette. updateColor fades to the disabled colour if the
 * button is inactive, else to the hover colour while hovered, else to the default colour, each
 * over 0.15. A left click can play a click sound and fades to the pressed colour over 0.07. It
 * also runs a 0.07 animation named "interactive" whose completion calls updateColor. Hover changes
 * and setActive stop that animation and re-target the colour at once. While inactive, the button
 * refuses mouse clicks.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.util.ButtonColor;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;
import ru.oblavan.enginex.util.sound.Sound;
import ru.oblavan.enginex.util.sound.SoundPlayer;

/**
 *
 * Интерактивная кнопка
 *
 */

public class Button extends AbstractCarvedRectangle<Button> {

    protected Text text;

    protected Color defaultColor;
    protected Color hoverColor;
    protected Color activeColor;
    protected Color disableColor;

    protected boolean isActive = true;
    protected boolean playSound = true;

    public Button() {
        this("");
    }

    public Button(ButtonColor buttonColor) {
        this("", buttonColor);
    }

    public Button(String content) {
        this(content, ButtonColor.BLUE);
    }

    public Button(String content, ButtonColor buttonColor) {
        // The palette is set before the text child exists, so the base colour is ready before any
        // layout or size work.
        setButtonColor(buttonColor);

        text = new Text(content);
        this.text.setOrigin(Relative.CENTER);
        this.text.setAlign(Relative.CENTER);
        addChild(text);

        // The width is 32 plus the text width and the height is fixed at 38. A text 50 wide gives
        // a size of 82 by 38.
        setSize(new V3(32 + text.getSize().getX(), 38));

        // The hover argument is ignored; updateColor reads the isHover field instead.
        onHover((element, hover) -> {

            // Нет смысла использовать анимацию кнопка деактивирована.
            if (!isActive) return;

            Animation.stop(this, "interactive");
            updateColor();
        });

        onLeftClick((element) -> {

            if (playSound) {
                SoundPlayer.play(Sound.RANDOM_CLICK);
            }

            smoothChangeColor(activeColor, 0.07);

            // The per-frame callback is empty, so this animation only acts as a 0.07 timer. When
            // it completes, the button fades back to the hover or default colour.
            Animation.play(element, "interactive", 0.07,
                    (target, progress) -> {

                    })
                    .onComplete(done -> updateColor());

        });

    }

    // GETTERS AND SETTERS

    public Text getText() {
        return text;
    }

    public Button setText(String text) {
        this.text.setValue(text);
        return this;
    }

    public boolean isActive() {
        return isActive;
    }

    public Button setActive(boolean isActive) {

        // Returning early when the state is unchanged keeps a running press animation from being
        // stopped for nothing.
        if(this.isActive == isActive) {
            return this;
        }

        this.isActive = isActive;

        Animation.stop(this, "interactive");

        updateColor();
        return this;
    }

    public boolean getPlaySound() {
        return playSound;
    }

    public Button setPlaySound(boolean playSound) {
        this.playSound = playSound;
        return this;
    }

    @Override
    public Button setEnabled(boolean enabled) {
        // Only isActive picks the colour here. Hover is not taken into account until the next
        // updateColor.
        if(this.enabled == enabled) {
            return this;
        }

        super.setEnabled(enabled);
        // Resets the colour instantly instead of through a smooth transition, to a copy of the
        // colour for the current state.
        this.color = (isActive ? defaultColor : disableColor).clone();
        return this;
    }

    /**
     * Обновляет цвет в зависимости от состояния кнопки
     */
    public void updateColor() {

        if (!isActive) {
            smoothChangeColor(disableColor, 0.15);
        } else if (isHover) {
            smoothChangeColor(hoverColor, 0.15);
        } else {
            smoothChangeColor(defaultColor, 0.15);
        }

    }

    @Override
    public Button setColor(Color color) {

        // A colour that matches a known palette switches the whole scheme. setButtonColor already
        // calls super.setColor and updateColor, so in that case both run twice.
        ButtonColor buttonColor = ButtonColor.getByColor(color);

        // Попытка получить цветовую схему из нашего списка
        if(buttonColor != null) {
            setButtonColor(buttonColor);
        }
        // Скорее всего пользователь выбрал свой цвет
        else {
            // A custom colour replaces only defaultColor. The hover, pressed and disabled colours
            // stay as they were.
            this.defaultColor = color;
        }

        super.setColor(defaultColor.clone());
        updateColor();
        return this;
    }

    public Color getHoverColor() {
        return hoverColor;
    }

    /**
     * Each colour setter calls updateColor, so a change to the colour of the current state shows
     * right away.
     */
    public Button setHoverColor(Color hoverColor) {
        this.hoverColor = hoverColor;
        updateColor();
        return this;
    }

    public Color getDisableColor() {
        return disableColor;
    }

    public Button setDisableColor(Color disableColor) {
        this.disableColor = disableColor;
        updateColor();
        return this;
    }

    public Color getActiveColor() {
        return activeColor;
    }

    public Button setActiveColor(Color activeColor) {
        this.activeColor = activeColor;
        updateColor();
        return this;
    }

    /**
     * Выставляет цветовую палитру для кнопки
     * @param buttonColor цветовая палитра
     */
    public Button setButtonColor(ButtonColor buttonColor) {
        this.defaultColor = buttonColor.getDefaultColor();
        this.hoverColor = buttonColor.getHoverColor();
        this.activeColor = buttonColor.getActiveColor();
        this.disableColor = buttonColor.getDisableColor();

        // The base colour jumps to a clone of the default at once. updateColor then fades it
        // toward the colour for the current state.
        super.setColor(defaultColor.clone());
        updateColor();
        return this;
    }

    @Override
    public boolean mouseClick(int button) {
        // Returns false without calling the base handler, so an inactive button does not react to
        // clicks.
        if(!isActive) {
            return false;
        }

        return super.mouseClick(button);
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if(json.has("text")) {
            setText(json.get("text").getAsString());
        }

        if(json.has("text_element")) {
            getText().parseFromJson(json.get("text_element").getAsJsonObject());
        }

        if(json.has("isActive")) {
            setActive(json.get("isActive").getAsBoolean());
        }

        if(json.has("playSound")) {
            setPlaySound(json.get("playSound").getAsBoolean());
        }

        // The value must match a ButtonColor constant name exactly, otherwise valueOf throws
        // IllegalArgumentException. It is read after isActive but before the single colours, so
        // explicit hoverColor, disableColor and activeColor entries override the palette.
        if(json.has("buttonColor")) {
            setButtonColor(ButtonColor.valueOf(json.get("buttonColor").getAsString()));
        }

        if(json.has("hoverColor")) {
            setHoverColor(Color.parseFromJson(json.get("hoverColor")));
        }

        if(json.has("disableColor")) {
            setDisableColor(Color.parseFromJson(json.get("disableColor")));
        }

        if(json.has("activeColor")) {
            setActiveColor(Color.parseFromJson(json.get("activeColor")));
        }

        super.parseFromJson(json);
    }

    @Override
    public Button copy(Button element) {
        super.copy(element);

        // The hover, pressed and disabled colours are passed as the same objects, not clones.
        element.setActive(isActive())
                .setPlaySound(getPlaySound())
                .setHoverColor(getHoverColor())
                .setActiveColor(getActiveColor())
                .setDisableColor(getDisableColor());

        // The text state is copied into the target's existing Text child instead of replacing it.
        getText().copy(element.getText());

        return element;
    }

    @Override
    public Button clone() {
        // new Button() starts with the BLUE palette and empty text; copy then overwrites them with
        // this button's state.
        return copy(new Button());
    }
}
