/*
 * Builds a bottom-of-screen overlay with a column of buff timers, a potion overlay, a health bar
 * and a row of value boxes, plus a class icon on the left and a stats panel on the right.
 * HudService creates it and pushes server values in through the public setters, while the health
 * bar and the armor box read the player themselves in their pre-transform and pre-tick callbacks.
 * The row's contents depend on the mode type: onModTypeUpdated removes whatever boxes exist and
 * rebuilds either the level-bar layout or the betting-income layout, so setters for optional boxes
 * check for null. A screen-display listener shrinks the icon and hides the health bar while chat
 * is open, and reverses this when another screen follows.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.entity.EntityPlayer;
import dev.welsario.clientapi.event.gui.ScreenDisplay;
import dev.welsario.clientapi.gui.ingame.ChatScreen;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.oblavan.csc.hud.element.TimerElement;
import ru.oblavan.csc.mod.ModType;
import ru.oblavan.csc.util.Pair;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.renderer.TooltipData;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class HotBarModule {

    private final HudService hudService;
    private final HorizontalLayout bottomLayout;

    /**
     * Created only by the non-DOTA branch of onModTypeUpdated, so it is null when the module is
     * first built in DOTA mode; setBettingIncomeValue checks for that.
     */
    private Pair<CarvedRectangle, Text> bettingIncomeText;
    /**
     * These three are created only by makeBottomLevelBar in the DOTA layout and stay null
     * otherwise, which updateLevelExp and updateLevelAmount check before use.
     */
    private ProgressBar levelProgressBar;
    private Text levelProgressText;
    private Text bindLevelText;
    /**
     * Set by updateLevelAmount; a left click on the level bar sends a message only while this is
     * above zero.
     */
    private int lastUpgradeCount;
    private Pair<CarvedRectangle, Text> balanceText;
    private Pair<CarvedRectangle, Text> armorText;

    private final Text statsText;
    private final ProgressBar healthBar;
    private final Mask classIconMask;
    private final Image classIcon;

    private final VerticalLayout timersLayout;
    /**
     * Running sum of the deltas from onGoldenHealthChanged, and it may go negative. Only a
     * positive sum is subtracted from the displayed maximum and turns the bar orange.
     */
    private int goldenHealth = 0;

    /**
     * Keyed by timer id, so each id has at most one element in timersLayout.
     */
    private final Map<String,TimerElement> timerElementMap = new HashMap<>();

    /**
     * Records that chat was shown, so the grow-back animation runs only on the first non-chat
     * screen after chat, not on every screen change.
     */
    private boolean chatOpened;

    public HotBarModule(HudService hudService) {
        this.hudService = hudService;
        VerticalLayout mainLayout = new VerticalLayout(8);
        mainLayout.setOriginAndAlign(Relative.BOTTOM);
        mainLayout.setPos(new V3(0, -45));
        Overlay.add(mainLayout);
        timersLayout = new VerticalLayout(8);
        mainLayout.addChild(timersLayout);
        VerticalLayout hotBarLayout = new VerticalLayout(4);
        hotBarLayout.setOriginAndAlign(Relative.CENTER);
        mainLayout.addChild(hotBarLayout);

        PotionOverlay potionOverlay = new PotionOverlay();
        hotBarLayout.addChild(potionOverlay);

        healthBar = new ProgressBar(1, 0, Palette.RED.getColor());
        healthBar.setChangeSpeed(0.65).setCarveSize(2).setSize(new V3(364, 24)).setOriginAndAlign(Relative.CENTER);
        hotBarLayout.addChild(healthBar);

        bottomLayout = new HorizontalLayout(4);
        hotBarLayout.addChild(bottomLayout);

        // Must come after bottomLayout is created, because it adds the row's boxes to it.
        onModTypeUpdated(hudService.getModType());

        classIconMask = new Mask();
        // The icon's right edge sits 186 left of the bottom centre and the stats panel's left edge
        // 186 right of it. With the 364-wide health bar centred (182 each side), that leaves a
        // 4-unit gap on each side.
        classIconMask.setCarveSize(2).setOutline(0).setColor(Palette.BLACK.alpha(0.62)).setAlign(Relative.BOTTOM).setOrigin(Relative.BOTTOM_RIGHT).setPos(new V3(-186, -1));
        classIconMask.setSize(new V3(96, 96));
        Overlay.add(classIconMask);
        classIcon = new Image();
        classIcon.setSize(new V3(96, 96));
        classIconMask.addChild(classIcon);
        CarvedRectangle iconOutlineRect = new CarvedRectangle(2);
        iconOutlineRect.setSize(new V3(96, 96));
        iconOutlineRect.setOutlineColor(Palette.GREY.alpha(0.28));
        iconOutlineRect.setColor(Palette.BLACK.alpha(0));
        classIconMask.addChild(iconOutlineRect);
        VerticalLayout statsLayout = new VerticalLayout();
        statsLayout.setInset(new V3(8, 6)).setCarveSize(2).setColor(Palette.BLACK.alpha(0.62)).setAlign(Relative.BOTTOM).setOrigin(Relative.BOTTOM_LEFT).setPos(new V3(186, -1));
        statsLayout.setTooltip("- Физический урон\n- Регенерация\n- Бонус монет\n- Скорость бега");
        Overlay.add(statsLayout);
        statsText = new Text();
        statsText.setLineHeight(23);
        statsLayout.addChild(statsText);

        // Recomputed before every transform rather than pushed by the server. For example, health
        // 15 and max 24 with goldenHealth 4 give progress 0.625 and the text "15/20"; Math.max
        // keeps a negative golden sum from raising the shown maximum.
        healthBar.onPreTransform(element -> {
            EntityPlayer player = Enginex.getPlayer();
            float health = player.getHealth();
            float maxHealth = player.getMaxHealth();
            float progress = health / maxHealth;
            healthBar.setProgress(progress);
            healthBar.setText("\uE19A " + (int) health + "/" + ((int) maxHealth - Math.max(goldenHealth, 0)));
        });

        // Shrink the class icon and hide the health bar while the chat is open
        Enginex.registerEvent(ScreenDisplay.class, event -> {
            if (event.getScreen() instanceof ChatScreen) {
                chatOpened = true;
                // Over 0.15 the size goes from 96 down to 68 (96 - 28 at prog 1). Mask, image,
                // texture and outline are resized together so the icon stays aligned with its
                // frame.
                Animation.play(classIconMask, "play", 0.15, (e, prog) -> {
                    double size = 96 - 28 * prog;
                    classIconMask.setSize(new V3(size, size));
                    classIcon.setSize(new V3(size, size));
                    classIcon.setTextureSize(new V3(size, size));
                    iconOutlineRect.setSize(new V3(size, size));
                });
                // Scale goes from 1 to 0, so the bar vanishes while chat is open.
                Animation.play(healthBar, "play", 0.15, (e, prog) -> {
                    double scale = 1 - prog;
                    healthBar.setScale(new V3(scale, scale, scale));
                });
            } else if (chatOpened) {
                chatOpened = false;
                Animation.play(classIconMask, "play", 0.15, (e, prog) -> {
                    // Mirror of the shrink: 68 + 28 * prog returns the icon to 96 at the end.
                    double size = 68 + 28 * prog;
                    classIconMask.setSize(new V3(size, size));
                    classIcon.setSize(new V3(size, size));
                    classIcon.setTextureSize(new V3(size, size));
                    iconOutlineRect.setSize(new V3(size, size));
                });
                Animation.play(healthBar, "play", 0.15, (e, prog) -> healthBar.setScale(new V3(prog, prog, prog)));
            }
        });
        // HudService creates this module lazily and may have received the cropped message earlier,
        // so the stored flag is applied here.
        if (hudService.isEnabledCropped()) {
            enableCropped();
        }
    }

    /**
     * Hides only the class icon; the stats panel and bottom row stay visible.
     */
    public void enableCropped() {
        classIconMask.setEnabled(false);
    }

    /**
     * The level text is on the left of the bar. bindLevelText is on the right and stays hidden
     * until updateLevelAmount reports a positive upgrade count.
     */
    private void makeBottomLevelBar() {
        ProgressBar progressBar = new ProgressBar();
        progressBar.setSize(new V3(162, 24)).setProgress(0).setCarveSize(2).setColor(Palette.GREEN_DARK.alpha(0.82)).setTooltip("Уровень и опыт");
        progressBar.getBar().setColor(Palette.GREEN_LIGHT.alpha(0.82));
        bottomLayout.addChild(progressBar);
        progressBar.onLeftClick(element -> {
            if (lastUpgradeCount > 0) {
                ModTransfer transfer = new ModTransfer();
                // Nothing is written into the transfer before sending, so only the channel name
                // carries the request.
                transfer.send("csc:hbrupd");
            }
        });

        levelProgressText = new Text().setValue("Уровень 0").setOriginAndAlign(Relative.LEFT).setPos(new V3(8, 0));
        progressBar.addChild(levelProgressText);
        bindLevelText = new Text().setValue("").setOriginAndAlign(Relative.RIGHT).setPos(new V3(-8, 0)).setEnabled(false);
        progressBar.addChild(bindLevelText);

        levelProgressBar = progressBar;
    }

    /**
     * Appends a 24-high box of the given width with centred text to bottomLayout, so the call
     * order sets the order in the row. The rectangle is returned for later removal and the text
     * for value updates.
     */
    private Pair<CarvedRectangle, Text> makeBottomPairBar(double sizeX, String description) {
        CarvedRectangle rect = new CarvedRectangle(2);
        rect.setSize(new V3(sizeX, 24)).setColor(Palette.BLACK.alpha(0.62)).setTooltip(description);
        bottomLayout.addChild(rect);

        Text text = new Text();
        text.setOriginAndAlign(Relative.CENTER);
        rect.addChild(text);

        return Pair.of(rect, text);
    }

    /**
     * Example: +4 makes the sum 4 and the bar orange; a later -4 brings it back to 0 and the bar
     * back to red.
     */
    public void onGoldenHealthChanged(int delta) {
        goldenHealth += delta;
        updateGoldenHealth();
    }

    private void updateGoldenHealth() {
        if (goldenHealth > 0) {
            healthBar.getBar().setColor(Palette.ORANGE.getColor());
        } else {
            healthBar.getBar().setColor(Palette.RED.getColor());
        }
    }

    public void startTimer(String timerId, String buffType) {
        // The map holds one element per id, so a second start with the same id first removes the
        // running timer.
        stopTimer(timerId);
        TimerElement timerElement = new TimerElement(this, buffType, timerId);
        timersLayout.addChild(timerElement);
        timerElementMap.put(timerId, timerElement);
    }

    /**
     * An id that is unknown or already stopped is ignored.
     */
    public void stopTimer(String timerId) {
        TimerElement timerElement = timerElementMap.remove(timerId);
        if (timerElement != null) timersLayout.removeChild(timerElement);
    }

    /**
     * Updates for ids never started or already stopped are dropped silently, as in
     * updateTimerSeconds below.
     */
    public void updateTimerProgress(String timerId, double progress) {
        TimerElement timerElement = timerElementMap.get(timerId);
        if (timerElement != null) timerElement.setProgress(progress);
    }

    public void updateTimerSeconds(String timerId, double seconds) {
        TimerElement timerElement = timerElementMap.get(timerId);
        if (timerElement != null) timerElement.setSeconds(seconds);
    }

    public void setClassIcon(String iconTexture, String iconName) {
        classIcon.setTexture(iconTexture);
        classIcon.setTooltip(new TooltipData(Arrays.asList(iconName), "", null, 520));
    }

    public void setCharacteristics(String characteristics) {
        statsText.setValue(characteristics);
    }

    /**
     * No null check is needed, because both branches of onModTypeUpdated create balanceText.
     */
    public void setBalanceValue(String value) {
        balanceText.getSecond().setValue("\uE1D3 " + value);
    }

    /**
     * Returns without effect outside the DOTA layout, where the level bar was never built.
     */
    public void updateLevelExp(double progress, int level) {
        if (levelProgressText == null || levelProgressBar == null) return;

        levelProgressBar.setProgress(progress);
        levelProgressText.setValue("Уровень " + level);
    }

    /**
     * A count of zero or less stops the fade, hides the label and resets lastUpgradeCount, which
     * blocks the click request. A positive count shows the class name and starts the repeating
     * alpha animation once; the hasAnimation check keeps repeated updates from restarting it.
     */
    public void updateLevelAmount(String className, int upgradesCount) {
        if (bindLevelText == null) return;

        if (upgradesCount <= 0) {
            Animation.stop(bindLevelText);
            bindLevelText.setEnabled(false);
            lastUpgradeCount = 0;
        } else {
            lastUpgradeCount = upgradesCount;
            bindLevelText.setValue("§7[§6" + className + "§7]").setEnabled(true);
            if (!Animation.hasAnimation(bindLevelText, "ula")) {
                Animation.play(bindLevelText, "ula", 1, 1, (element, progress) -> {
                    bindLevelText.setAlpha(progress);
                }).setRepeat(true);
            }
        }
    }

    public void setBettingIncomeValue(String value) {
        if (bettingIncomeText == null) return;
        bettingIncomeText.getSecond().setValue("\uE1D8" + value);
    }

    public void onDotaModTypeUpdated() {
        onModTypeUpdated(ModType.DOTA);
    }

    /**
     * Every existing box is removed first, so repeated calls do not stack duplicates. Both layouts
     * add up to the health bar width: DOTA is 162 + 102 + 92 = 356, and the other is 92 + 172 + 92
     * = 356, each plus two 4-unit gaps, giving 364.
     */
    private void onModTypeUpdated(ModType modType) {
        if (bettingIncomeText != null) {
            bottomLayout.removeChild(bettingIncomeText.getFirst());
        }
        if (balanceText != null) {
            bottomLayout.removeChild(balanceText.getFirst());
        }
        if (levelProgressBar != null) {
            bottomLayout.removeChild(levelProgressBar);
        }
        if (armorText != null) {
            bottomLayout.removeChild(armorText.getFirst());
        }
        if (modType == ModType.DOTA) {
            makeBottomLevelBar();
            balanceText = makeBottomPairBar(102, "Баланс");
            balanceText.getSecond().setValue("\uE1D3 0");
        } else {
            bettingIncomeText = makeBottomPairBar(92, "Доход со ставок");
            bettingIncomeText.getSecond().setValue("\uE1D8 0");

            balanceText = makeBottomPairBar(172, "Баланс");
            balanceText.getSecond().setValue("\uE1D3 0");
        }
        armorText = makeBottomPairBar(92, "Броня");
        // Recomputed every tick as total armor over 20, formatted with the #% pattern; for example
        // 15 armor gives 0.75, shown as "75%".
        armorText.getSecond().onPreTick(element -> {
            EntityPlayer player = Enginex.getPlayer();
            double armorFraction = player.getTotalArmorValue() / 20D;
            armorText.getSecond().setValue(MessageFormat.format("\uE1A9 {0,number,#%}", armorFraction));
        });
    }
}
