/*
 * Runs the class draft screen: it loads the layout from screen.json, then fills and updates it
 * from server ModTransfer messages, and sends the player's pick back. initClasses and initPlayers
 * must come first, because selectPlayerClass and setClassStatus look up entries they stored by id
 * or UUID. The shared fields selectedClass, state and isSendedClass feed updateButtonsActive,
 * which all event paths call to decide whether the action and random buttons are clickable. A
 * click on either button sends a message and locks both buttons until setState or enableButtons
 * clears the sent flag.
 */
package ru.oblavan.csc.selectclass;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.DropDownList;
import ru.oblavan.enginex.element.GridLayout;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalScrollView;
import ru.oblavan.enginex.util.ButtonColor;
import ru.oblavan.enginex.util.ModTransfer;

public class ClassSelectController {

    private final GuiScreen screen;
    private final HorizontalLayout playersLayout;
    private final VerticalScrollView<GridLayout> classesScrollView;
    private final DropDownList filterDropDown;

    private final AbstractElement infoBlock;
    private final AbstractElement noInfoBlock;
    private final Image classIcon;
    private final Text classNameText;
    private final Text classShortDescriptionText;
    private final Text classDescriptionText;
    private final Button actionButton;
    private final Button randomButton;

    private final Text stateText;
    private final ProgressBar timerBar;

    /**
     * Templates that are never shown themselves: each player or class entry gets its own clone.
     */
    private final AbstractElement playerIconPattern;
    private final AbstractElement classIconPattern;

    /**
     * Keyed by class id; insertion order is kept, so filterClasses rebuilds the grid in the order
     * the server sent.
     */
    private final LinkedHashMap<String, ClassElement> classes = new LinkedHashMap<>();
    /**
     * Keyed by the GameProfile id from initPlayers.
     */
    private final HashMap<UUID, PlayerElement> players = new HashMap<>();

    private ClassElement selectedClass;
    private State state;
    /**
     * Set once a pick or random request is sent; while true, updateButtonsActive keeps both
     * buttons inactive.
     */
    private boolean isSendedClass;

    /**
     * Every getElementById cast assumes screen.json has an element of that id and type; a mismatch
     * throws during construction.
     */
    public ClassSelectController() {
        screen = (GuiScreen) Enginex.parseElementFromJson("assets/json/screen.json");
        playersLayout = (HorizontalLayout) screen.getElementById("players_layout");
        classesScrollView = (VerticalScrollView<GridLayout>) screen.getElementById("classes_scroll");
        filterDropDown = (DropDownList) screen.getElementById("filter_drop_down");

        infoBlock = screen.getElementById("info_block");
        noInfoBlock = screen.getElementById("no_info_block");
        classIcon = (Image) screen.getElementById("class_icon");
        classNameText = (Text) screen.getElementById("class_name_text");
        classShortDescriptionText = (Text) screen.getElementById("class_short_description_text");
        classDescriptionText = (Text) screen.getElementById("class_description_text");
        actionButton = (Button) screen.getElementById("action_button");
        randomButton = (Button) screen.getElementById("random_button");

        stateText = (Text) screen.getElementById("state_text");
        timerBar = (ProgressBar) screen.getElementById("timer_bar");

        playerIconPattern = Enginex.parseElementFromJson("assets/json/player_icon.json");
        classIconPattern = Enginex.parseElementFromJson("assets/json/class_icon.json");

        // The drop-down index is used directly as the category number.
        filterDropDown.onSelect((element, selectedElement) ->
                filterClasses(selectedElement.getIndex())
        );

        timerBar.onTimerTick((element, remaining) -> {
            // Splits the remaining count into minutes and seconds: 125 gives seconds 5 and minutes
            // 2, shown as "02:05".
            int seconds = remaining.intValue() % 60;
            int minutes = (remaining.intValue() - seconds) / 60;
            String secondsText = (seconds < 10 ? "0" : "") + seconds;
            String minutesText = (minutes < 10 ? "0" : "") + minutes;
            timerBar.setText(minutesText + ":" + secondsText);
        });

        actionButton.onLeftClick(element -> {
            // Without a selected class there is no id to send, so the click is ignored.
            if (selectedClass == null) return;
            new ModTransfer()
                    .writeString(selectedClass.getId())
                    .send("class:action");
            // Both buttons are switched off locally right away, without waiting for a server
            // reply.
            actionButton.setActive(false);
            randomButton.setActive(false);

            isSendedClass = true;
        });

        randomButton.onLeftClick(element -> {
            // Sends no payload; the server makes the choice.
            new ModTransfer()
                    .send("class:random_action");
            randomButton.setActive(false);
            actionButton.setActive(false);

            isSendedClass = true;
        });
    }

    /**
     * Each open clears the detail panel; buttons keep their current state, because
     * updateButtonsActive does nothing while no class is selected.
     */
    public void openScreen() {
        screen.open();
        selectClass(null);
    }

    public void closeScreen() {
        screen.close();
    }

    /**
     * Reads a category count, that many category names, then class records until the buffer is
     * empty; each record is id, name, icon, type, category int, short and full description, in
     * that order.
     */
    public void initClasses(ModTransfer data) {
        int categoriesCount = data.readInt();
        // Slot 0 is a fixed first entry that filterClasses treats as showing every class: a count
        // of 2 gives three entries, and index 2 selects category 2.
        String[] categories = new String[categoriesCount + 1];
        categories[0] = "Все";
        for (int i = 1; i <= categoriesCount; i++) {
            categories[i] = data.readString();
        }
        filterDropDown.setElements(categories);
        filterDropDown.setSelected(0);

        // Each setup replaces the classes of the previous one.
        classes.clear();
        classesScrollView.clearChilds();
        while (data.isReadable()) {
            String id = data.readString();
            String name = data.readString();
            String icon = data.readString();
            String type = data.readString();
            int category = data.readInt();
            String shortDescription = data.readString();
            String description = data.readString();

            // Each class gets its own clone, so its click handler and colors belong to that tile
            // only.
            AbstractElement element = classIconPattern.clone();
            ClassElement classElement = new ClassElement(id, element, icon, name, type, category, shortDescription, description);
            classesScrollView.addChild(element);
            // The lambda captures this classElement, so each tile selects its own class.
            element.onLeftClick(e -> selectClass(classElement));
            classes.put(id, classElement);
        }

        // A new class list always starts in PREAPRE with a zero timer.
        setState(State.PREAPRE, 0);
    }

    /**
     * Replaces all players with records read until the buffer is empty: a GameProfile, then two
     * info strings each.
     */
    public void initPlayers(ModTransfer data) {
        playersLayout.clearChilds();
        players.clear();

        while (data.isReadable()) {
            GameProfile gameProfile = data.readGameProfile();
            String playerGamesInfo = data.readString();
            String playersWinRateInfo = data.readString();

            AbstractElement element = playerIconPattern.clone();
            PlayerElement playerElement = new PlayerElement(gameProfile, playerGamesInfo, playersWinRateInfo, element);
            playersLayout.addChild(element);
            players.put(gameProfile.getId(), playerElement);
        }
    }

    /**
     * The UUID must belong to a player from initPlayers; the three trailing stat strings are
     * optional and default to empty.
     */
    public void selectPlayerClass(ModTransfer data) {
        UUID uuid = data.readUUID();
        String classId = data.readString();
        ClassElement classElement = classes.get(classId);
        PlayerElement playerElement = players.get(uuid);

        String classGamesInfo = "";
        String classWinRateInfo = "";
        String level = "";
        if (data.isReadable()) {
            classGamesInfo = data.readString();
            classWinRateInfo = data.readString();
            level = data.readString();
        }

        // Passes the current state so the player entry can show the pick in the context of the
        // current phase.
        playerElement.setClassElement(classElement, state, classGamesInfo, classWinRateInfo, level);
    }

    /**
     * The first int is a State ordinal (PREAPRE 0, BLOCK 1, SELECT 2); a value outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setState(ModTransfer data) {
        State state = State.values()[data.readInt()];
        int seconds = data.readInt();
        setState(state, seconds);
    }

    /**
     * Restyles both buttons, restarts the timer and resets every player icon.
     */
    private void setState(State state, int seconds) {
        this.state = state;
        actionButton.setButtonColor(state.buttonColor);
        randomButton.setButtonColor(state.buttonColor);
        actionButton.setText(state.actionButtonName);

        // Cleared before updateButtonsActive, so each new phase re-enables the buttons even after
        // a pick was sent in the previous one.
        isSendedClass = false;

        updateButtonsActive();

        stateText.setValue(state.name);
        // The L suffix makes the product long, so 90 seconds becomes 90000 with no int overflow
        // for large inputs.
        timerBar.setTimer(seconds * 1000L);

        for (PlayerElement playerElement : players.values()) {
            playerElement.resetIcon();
        }
    }

    /**
     * Reads nothing from the message; it clears the sent flag and recomputes, so the buttons can
     * turn back on within the same phase.
     */
    public void enableButtons(ModTransfer data) {
        isSendedClass = false;
        updateButtonsActive();
    }

    /**
     * The action button is active only in BLOCK on a NONE class or in SELECT on an AVAILABLE
     * class, and never in PREAPRE. The random button is active in any phase but PREAPRE. Both also
     * need nothing sent yet: in SELECT with a BLOCKED class and nothing sent, action is off and
     * random is on.
     */
    private void updateButtonsActive() {
        if (selectedClass == null) return;
        ClassElement.Status status = selectedClass.getStatus();
        boolean active = false;
        if (state == State.BLOCK &&
            status == ClassElement.Status.NONE) {
            active = true;
        } else if (state == State.SELECT &&
            status == ClassElement.Status.AVAILABLE) {
            active = true;
        }
        actionButton.setActive(active && !isSendedClass);
        randomButton.setActive(state != State.PREAPRE && !isSendedClass);
        randomButton.setTooltip(state == State.SELECT ? "i18n.csc.game.draft.menu.random.button.hover.select" : "i18n.csc.game.draft.menu.random.button.hover");
    }

    /**
     * Reads (class id, Status ordinal) pairs until the buffer is empty; each id must come from
     * initClasses.
     */
    public void setClassStatus(ModTransfer data) {
        while (data.isReadable()) {
            String classId = data.readString();
            ClassElement.Status status = ClassElement.Status.values()[data.readInt()];
            ClassElement classElement = classes.get(classId);
            classElement.setStatus(status);
            // Button states depend only on the shown class, so other classes' updates skip the
            // recompute.
            if (selectedClass == classElement) updateButtonsActive();
        }
    }

    /**
     * Category 0 shows every class; any other value keeps only classes of that category number.
     */
    private void filterClasses(int category) {
        List<AbstractElement> filteredElements = new ArrayList<>();
        for (ClassElement classElement : classes.values()) {
            if (category != 0 && category != classElement.getCategory()) continue;
            filteredElements.add(classElement.getElement());
        }

        // Re-adds the existing tile instances rather than new clones, so their click handlers and
        // status colors survive filtering.
        classesScrollView.clearChilds();
        classesScrollView.addChild(filteredElements.toArray(new AbstractElement[0]));
    }

    private void selectClass(ClassElement element) {
        selectedClass = element;
        // Null switches to the placeholder block and leaves the button states unchanged.
        if (element == null) {
            infoBlock.setEnabled(false);
            noInfoBlock.setEnabled(true);
        } else {
            classIcon.setTexture(element.getIcon());
            classNameText.setValue(element.getName());
            classShortDescriptionText.setValue(element.getShortDescription());
            classDescriptionText.setValue(element.getDescription());

            infoBlock.setEnabled(true);
            noInfoBlock.setEnabled(false);
            // Needed because the buttons' active state depends on the newly selected class's
            // status.
            updateButtonsActive();
        }
    }

    /**
     * The server sends states as ordinals, so the constant order must match its numbering. Each
     * state carries the translation keys for its title and action button label, plus the color
     * applied to both buttons.
     */
    public enum State {
        PREAPRE("i18n.csc.game.draft.menu.prepare.name", "i18n.csc.game.draft.menu.prepare.button", ButtonColor.GREY),
        BLOCK("i18n.csc.game.draft.menu.block.name", "i18n.csc.game.draft.menu.block.button", ButtonColor.ORANGE),
        SELECT("i18n.csc.game.draft.menu.select.name", "i18n.csc.game.draft.menu.select.button", ButtonColor.BLUE);

        final String name;
        final String actionButtonName;
        final ButtonColor buttonColor;

        State(String name, String actionButtonName, ButtonColor buttonColor) {
            this.name = name;
            this.actionButtonName = actionButtonName;
            this.buttonColor = buttonColor;
        }
    }
}
