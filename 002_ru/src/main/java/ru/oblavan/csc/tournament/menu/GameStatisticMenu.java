/*
 * Builds and fills an end-of-duel statistics screen for two teams. It has a header with win and
 * loss labels and an elapsed timer, a row of player icons per team, and a scrolling area where
 * each player's damage, ability and item column sits beside a central panel of team totals. The
 * constructor builds the fixed layout once. addTeams sets the timer start, sizes the central
 * ability and item panels to the largest per-player count, fills both sides through addPlayers,
 * pads the smaller team with blank slots, labels the winner and schedules staggered entry
 * animations. clearAll empties the per-player layouts between uses, and open(int, boolean) decides
 * whether the screen is shown at all.
 */
package ru.oblavan.csc.tournament.menu;

import dev.welsario.clientapi.item.ItemStack;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import ru.oblavan.csc.tournament.data.PlayerStatisticData;
import ru.oblavan.csc.tournament.element.PlayerIconElement;
import ru.oblavan.csc.tournament.element.PlayerStatisticColumn;
import ru.oblavan.csc.util.Utils;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.animation.EasingFunc;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Rectangle;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.element.VerticalScrollView;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;
import ru.oblavan.enginex.util.sound.Sound;
import ru.oblavan.enginex.util.sound.SoundPlayer;
import ru.oblavan.i18n.I18n;

public class GameStatisticMenu extends GuiScreen {

    private final CarvedRectangle leftTeamRectangle;
    private final CarvedRectangle rightTeamRectangle;
    private final HorizontalLayout leftTeamBar;
    private final HorizontalLayout rightTeamBar;
    private final HorizontalLayout leftTeamStatisticLayout;
    private final HorizontalLayout rightTeamStatisticLayout;
    /**
     * Holds the left team's columns, the central info panel and the right team's columns side by
     * side; addTeams widens it to fit the player count and unrolls its height.
     */
    private final VerticalScrollView<HorizontalLayout> scrollView;
    private final Text openModeCheckbox;

    private final Text leftPhysicalDamageText;
    private final Text rightPhysicalDamageText;
    private final Text leftMagicDamageText;
    private final Text rightMagicDamageText;
    private final Text leftClearDamageText;
    private final Text rightClearDamageText;
    /**
     * Central panels whose heights addTeams recomputes so they line up with the ability and item
     * slots of every column.
     */
    private final CarvedRectangle abilityInfoContainer;
    private final CarvedRectangle itemsInfoContainer;

    /**
     * Start of the match clock; the header timer shows the time elapsed since this instant, which
     * addTeams sets.
     */
    private long timerStartMillis;

    /**
     * Toggled by the checkbox; when false, open(0, ...) returns without showing the screen.
     */
    private boolean isAutomaticOpening = true;

    public GameStatisticMenu() {
        VerticalLayout layout = new VerticalLayout(8).setOriginAndAlign(Relative.CENTER)
                .setColor(Palette.GREY_DARK.alpha(0.62)).setInset(14);
        addChild(layout);

        openModeCheckbox = new Text("\uE3F2 Показывать в конце дуэли")
                .setOriginAndAlign(Relative.CENTER).setPos(new V3(0, -378)).setInteractive(true);
        // Flips isAutomaticOpening and swaps the leading glyph of the label to show the new state;
        // the text after the glyph stays the same.
        openModeCheckbox.onLeftClick(text -> {
            SoundPlayer.play(Sound.RANDOM_CLICK);

            if (isAutomaticOpening) {
                openModeCheckbox.setValue("\uE389 Показывать в конце дуэли");
                isAutomaticOpening = false;
            } else {
                openModeCheckbox.setValue("\uE3F2 Показывать в конце дуэли");
                isAutomaticOpening = true;
            }
        });
        addChild(openModeCheckbox);

        HorizontalLayout stateLayout = new HorizontalLayout(2);
        layout.addChild(stateLayout);

        leftTeamRectangle = new CarvedRectangle().setColor(Palette.GREEN_MIDDLE);
        stateLayout.addChild(leftTeamRectangle);
        Text leftTeamRectangleText = new Text().setOriginAndAlign(Relative.CENTER);
        leftTeamRectangle.addChild(leftTeamRectangleText);

        Container timerContainer = new Container().setSize(new V3(202, 32));
        stateLayout.addChild(timerContainer);
        Text timerText = new Text().setScale(new V3(2, 2, 2)).setOriginAndAlign(Relative.TOP);
        timerText.onPreTick(element -> {
            // Counts up on every tick: 125,000 ms since timerStartMillis gives 125 s, shown as
            // "02:05".
            long seconds = (Instant.now().toEpochMilli() - timerStartMillis) / 1000;
            timerText.setValue(String.format("%02d:%02d", seconds / 60, seconds % 60));
        });
        timerContainer.addChild(timerText);

        rightTeamRectangle = new CarvedRectangle().setColor(Palette.GREEN_MIDDLE);
        stateLayout.addChild(rightTeamRectangle);
        Text rightTeamRectangleText = new Text().setOriginAndAlign(Relative.CENTER);
        rightTeamRectangle.addChild(rightTeamRectangleText);

        HorizontalLayout topBarLayout = new HorizontalLayout(2);
        layout.addChild(topBarLayout);

        leftTeamBar = new HorizontalLayout(2);
        topBarLayout.addChild(leftTeamBar);

        // Blank spacer as wide as the 202-wide central panel, so both icon bars line up with the
        // columns below them.
        Container emptyContainer = new Container().setSize(new V3(202, 96));
        topBarLayout.addChild(emptyContainer);

        rightTeamBar = new HorizontalLayout(2);
        topBarLayout.addChild(rightTeamBar);

        scrollView = new VerticalScrollView<>(HorizontalLayout.class);
        scrollView.setSize(new V3(1042, 538)).setOriginAndAlign(Relative.TOP);
        scrollView.getBar().setEnabled(false);
        scrollView.getLayout().setSpacing(2).setOriginAndAlign(Relative.TOP);
        layout.addChild(scrollView);

        leftTeamStatisticLayout = new HorizontalLayout(2);
        scrollView.addChild(leftTeamStatisticLayout);

        VerticalLayout statisticInfoLayout = new VerticalLayout(8);
        scrollView.addChild(statisticInfoLayout);

        rightTeamStatisticLayout = new HorizontalLayout(2);
        scrollView.addChild(rightTeamStatisticLayout);

        VerticalLayout damageStatisticLayout = new VerticalLayout(2);
        statisticInfoLayout.addChild(damageStatisticLayout);

        leftPhysicalDamageText = new Text();
        rightPhysicalDamageText = new Text();
        damageStatisticLayout.addChild(
                makeDamageStatisticPanel("Физический урон", Palette.RED_DARK.getColor(),
                        leftPhysicalDamageText, rightPhysicalDamageText));

        leftMagicDamageText = new Text();
        rightMagicDamageText = new Text();
        damageStatisticLayout.addChild(
                makeDamageStatisticPanel("Магический урон", Palette.BLUE_DARK.getColor(),
                        leftMagicDamageText, rightMagicDamageText));

        leftClearDamageText = new Text();
        rightClearDamageText = new Text();
        damageStatisticLayout.addChild(
                makeDamageStatisticPanel("Чистый урон", Palette.YELLOW_DARK.getColor(),
                        leftClearDamageText, rightClearDamageText));

        // The initial height of 208 equals three 68-high slots with two 2-pixel gaps, the same
        // formula addTeams applies; the item panel's 418 is six slots.
        abilityInfoContainer = new CarvedRectangle().setCarveSize(0).setColor(Palette.GREY_DARK.alpha(0.62))
                .setSize(new V3(202, 208));
        statisticInfoLayout.addChild(abilityInfoContainer);

        Text abilityTitle = new Text("Способности").setOriginAndAlign(Relative.TOP).setPos(new V3(0, 11));
        abilityInfoContainer.addChild(abilityTitle);

        itemsInfoContainer = new CarvedRectangle().setCarveSize(0).setColor(Palette.GREY_DARK.alpha(0.62))
                .setSize(new V3(202, 418));
        statisticInfoLayout.addChild(itemsInfoContainer);

        Text itemsTitle = new Text("Предметы").setOriginAndAlign(Relative.TOP).setPos(new V3(0, 11));
        itemsInfoContainer.addChild(itemsTitle);
    }

    /**
     * Removes icons and columns from both sides. The damage texts and panel sizes are left as they
     * are and are overwritten by the next addTeams.
     */
    public void clearAll() {
        leftTeamBar.clearChilds();
        rightTeamBar.clearChilds();
        leftTeamStatisticLayout.clearChilds();
        rightTeamStatisticLayout.clearChilds();
    }

    /**
     * Only appends children, so clearAll has to run first if the screen was filled before.
     */
    public void addTeams(long timerStartMillis, boolean isLeftWinner,
                         List<PlayerStatisticData> leftDataList, List<PlayerStatisticData> rightDataList) {
        this.timerStartMillis = timerStartMillis;

        List<PlayerStatisticData> allDataList = new ArrayList<>(leftDataList);
        allDataList.addAll(rightDataList);

        // Both maxima start at 1, so even when no player has abilities or items each column keeps
        // one slot and the panels stay 68 high.
        int maxAbilities = 1;
        int maxItems = 1;
        for (PlayerStatisticData data : allDataList) {
            maxAbilities = Math.max(data.getAbilities().size(), maxAbilities);
            maxItems = Math.max(data.getItems().size(), maxItems);
        }
        // n slots of 68 with 2-pixel gaps between them: maxAbilities 4 gives 272 + 6 = 278.
        int abilitiesHeight = 68 * maxAbilities + 2 * (maxAbilities - 1);
        int itemsHeight = 68 * maxItems + 2 * (maxItems - 1);
        abilityInfoContainer.setSize(new V3(202, abilitiesHeight));
        itemsInfoContainer.setSize(new V3(202, itemsHeight));

        // Pads each player's ability and item lists in place with nulls up to the maxima, so every
        // column gets the same number of slots and the slots line up across players. This changes
        // the caller's lists.
        for (PlayerStatisticData data : allDataList) {
            List<ItemStack> abilities = data.getAbilities();
            while (abilities.size() < maxAbilities) {
                abilities.add(null);
            }

            List<ItemStack> items = data.getItems();
            while (items.size() < maxItems) {
                items.add(null);
            }
        }

        // The left team is sorted by ascending status ordinal and the right by descending. On both
        // sides the lowest-ordinal players therefore end up on the outer edge, and the mirrored
        // order meets at the centre.
        leftDataList = leftDataList.stream()
                .sorted(Comparator.comparingInt(data -> data.getStatus().ordinal()))
                .collect(Collectors.toList());

        rightDataList = rightDataList.stream()
                .sorted(Comparator.<PlayerStatisticData>comparingInt(data -> data.getStatus().ordinal()).reversed())
                .collect(Collectors.toList());

        addPlayers(leftDataList, false, abilitiesHeight, itemsHeight);
        addPlayers(rightDataList, true, abilitiesHeight, itemsHeight);

        int leftPlayersCount = leftDataList.size();
        int rightPlayersCount = rightDataList.size();

        // Adding empty slots
        if (leftPlayersCount != rightPlayersCount) {
            // Templates are built once and cloned for each missing player. A blank column mirrors
            // a real one: three coloured damage cells, then maxAbilities and maxItems grey cells,
            // so it matches the computed panel heights.
            int dif = Math.abs(leftPlayersCount - rightPlayersCount);
            CarvedRectangle emptyIcon = new CarvedRectangle().setSize(new V3(68, 96))
                    .setColor(Palette.GREY_DARK.alpha(0.62)).setCarveCorners(true, true, false, false).setOutline(0);
            VerticalLayout emptyColumnLayout = new VerticalLayout(8);
            CarvedRectangle emptyRect = new CarvedRectangle().setSize(new V3(68, 68)).setColor(Palette.GREY_DARK.alpha(0.62))
                    .setCarveSize(0).setAlpha(0.62);

            VerticalLayout emptyLayout = new VerticalLayout(2);
            emptyColumnLayout.addChild(emptyLayout);
            emptyLayout.addChild(emptyRect.clone().setColor(Palette.RED_DARK).setOutline(0));
            emptyLayout.addChild(emptyRect.clone().setColor(Palette.BLUE_DARK).setOutline(0));
            emptyLayout.addChild(emptyRect.clone().setColor(Palette.YELLOW_DARK).setOutline(0));

            emptyLayout = new VerticalLayout(2);
            emptyColumnLayout.addChild(emptyLayout);
            for (int i = 0; i < maxAbilities; i++) {
                emptyLayout.addChild(emptyRect.clone());
            }

            emptyLayout = new VerticalLayout(2);
            emptyColumnLayout.addChild(emptyLayout);
            for (int i = 0; i < maxItems; i++) {
                emptyLayout.addChild(emptyRect.clone());
            }

            // Blanks go at the end of the left bar and at index 0 of the right bar, the sides next
            // to the central panel. For example, 3 players against 1 adds two blanks to the right
            // team.
            for (int i = 0; i < dif; i++) {
                if (leftPlayersCount < rightPlayersCount) {
                    leftTeamBar.addChild(emptyIcon.clone());
                    leftTeamStatisticLayout.addChild(emptyColumnLayout.clone());
                } else {
                    rightTeamBar.addChild(0, emptyIcon.clone());
                    rightTeamStatisticLayout.addChild(0, emptyColumnLayout.clone());
                }
            }
        }

        int playersCount = Math.max(leftPlayersCount, rightPlayersCount);

        // The header rectangles take the bars' widths only after players and blanks are added, so
        // each label spans its team's icons.
        rightTeamRectangle.setSize(new V3(rightTeamBar.getSize().getX(), 32));
        leftTeamRectangle.setSize(new V3(leftTeamBar.getSize().getX(), 32));

        // Each rectangle's label is its first child, the Text added in the constructor.
        if (isLeftWinner) {
            leftTeamRectangle.setColor(Palette.GREEN_MIDDLE);
            ((Text) leftTeamRectangle.getChilds().get(0)).setValue("\uE05D ПОБЕДА");
            rightTeamRectangle.setColor(Palette.RED_MIDDLE);
            ((Text) rightTeamRectangle.getChilds().get(0)).setValue("\uE05B ПОРАЖЕНИЕ");
        } else {
            leftTeamRectangle.setColor(Palette.RED_MIDDLE);
            ((Text) leftTeamRectangle.getChilds().get(0)).setValue("\uE05B ПОРАЖЕНИЕ");
            rightTeamRectangle.setColor(Palette.GREEN_MIDDLE);
            ((Text) rightTeamRectangle.getChilds().get(0)).setValue("\uE05D ПОБЕДА");
        }

        // With one player per side each rectangle is only one icon wide, so the labels are cut to
        // their first two characters: the leading glyph and the space.
        if (playersCount < 2) {
            Text leftText = ((Text) leftTeamRectangle.getChilds().get(0));
            leftText.setValue(leftText.getText().substring(0, 2));

            Text rightText = ((Text) rightTeamRectangle.getChilds().get(0));
            rightText.setValue(rightText.getText().substring(0, 2));
        }

        // The left bar is walked from its last child, so the icon next to the centre starts first
        // and each icon further out starts 0.05 s later. The right bar is walked forward to get
        // the same outward spread. maxDelay ends as 0.05 times the larger bar's child count, for
        // example 0.15 for three icons.
        double delay = 0;
        List<AbstractElement<?>> childs = leftTeamBar.getChilds();
        for (int i = childs.size() - 1; i >= 0; i--) {
            AbstractElement<?> element = childs.get(i);
            animateScale(element, delay);

            delay += 0.05;
        }
        double maxDelay = delay;
        delay = 0;

        for (AbstractElement<?> element : rightTeamBar.getChilds()) {
            animateScale(element, delay);

            delay += 0.05;
        }
        maxDelay = Math.max(delay, maxDelay);

        // Each slot needs a 68-wide column plus a 2-pixel gap, and the 202-wide centre is added
        // once: two slots per side gives 4 * 70 + 202 = 482.
        int totalPlayers = Math.max(leftPlayersCount, rightPlayersCount) * 2;
        double menuWidth = totalPlayers * (68 + 2) + 202;

        // The scroll view stays disabled until an animation frame runs. It then grows in height
        // from -8 at progress 0 to 538 at progress 1 over 0.5 s, starting once the icon pop-in has
        // finished; 538 matches the constructor's height.
        scrollView.setEnabled(false);
        Animation.play(scrollView, "play", 0.5, maxDelay, EasingFunc.EASE_IN_OUT_CUBIC, (target, progress) ->
                scrollView.setSize(new V3(menuWidth, -8 + 546 * progress)).setEnabled(true));

        // Columns start 0.25 s after the last icon and follow the same outward order and 0.05 s
        // step as the icons, scaling only horizontally.
        delay = maxDelay + 0.25;
        childs = leftTeamStatisticLayout.getChilds();
        for (int i = childs.size() - 1; i >= 0; i--) {
            AbstractElement<?> element = childs.get(i);

            animateScaleX(element, delay);

            delay += 0.05;
        }

        delay = maxDelay + 0.25;
        for (AbstractElement<?> element : rightTeamStatisticLayout.getChilds()) {
            animateScaleX(element, delay);

            delay += 0.05;
        }
    }

    /**
     * Works in two passes. The first adds icons and sums the team's damage totals; the second
     * needs those totals to give each column its share.
     */
    private void addPlayers(List<PlayerStatisticData> dataList, boolean isRightTeam, int abilitiesHeight, int itemsHeight) {
        long totalPhysicalDamage = 0;
        long totalMagicDamage = 0;
        long totalClearDamage = 0;
        for (PlayerStatisticData data : dataList) {
            totalPhysicalDamage += data.getPhysicalDamage();
            totalMagicDamage += data.getMagicDamage();
            totalClearDamage += data.getClearDamage();

            PlayerIconElement element = new PlayerIconElement(data.getIconTexture(), data.getClassType(), data.getStatus());
            // The tooltip is a localized string filled with the player's name, net worth and class
            // name. Players whose status is not PLAYING are drawn at 0.62 alpha, here and on their
            // column.
            element.setTooltip(
                            I18n.of("csc.game.tournament.fightcup.tooltip", data.getPlayerName(), String.valueOf(data.getNetWorth()), data.getClassName()))
                    .setAlpha(data.getStatus() != PlayerStatisticData.Status.PLAYING ? 0.62 : 1);

            if (isRightTeam) {
                rightTeamBar.addChild(element);
            } else {
                leftTeamBar.addChild(element);
            }
        }

        // Team totals go to this side's texts in the central damage panels.
        if (isRightTeam) {
            rightPhysicalDamageText.setValue(Utils.formatBigNumber(totalPhysicalDamage));
            rightMagicDamageText.setValue(Utils.formatBigNumber(totalMagicDamage));
            rightClearDamageText.setValue(Utils.formatBigNumber(totalClearDamage));
        } else {
            leftPhysicalDamageText.setValue(Utils.formatBigNumber(totalPhysicalDamage));
            leftMagicDamageText.setValue(Utils.formatBigNumber(totalMagicDamage));
            leftClearDamageText.setValue(Utils.formatBigNumber(totalClearDamage));
        }

        for (PlayerStatisticData data : dataList) {
            long physicalDamage = data.getPhysicalDamage();
            long magicDamage = data.getMagicDamage();
            long clearDamage = data.getClearDamage();

            // Each share is the player's fraction of the team total: 300 of 1,200 physical damage
            // gives 0.25.
            double physicalPercent = ((double) physicalDamage) / totalPhysicalDamage;
            double magicPercent = ((double) magicDamage) / totalMagicDamage;
            double clearPercent = ((double) clearDamage) / totalClearDamage;

            PlayerStatisticColumn column = new PlayerStatisticColumn(
                    physicalDamage, physicalPercent, magicDamage, magicPercent, clearDamage, clearPercent,
                    data.getAbilities(), abilitiesHeight, data.getItems(), itemsHeight
            );
            column.setAlpha(data.getStatus() != PlayerStatisticData.Status.PLAYING ? 0.62 : 1);

            // Right columns get origin LEFT and left columns get origin RIGHT, the edge that faces
            // the central panel.
            if (isRightTeam) {
                column.setOrigin(Relative.LEFT);
                rightTeamStatisticLayout.addChild(column);
            } else {
                leftTeamStatisticLayout.addChild(column);
                column.setOrigin(Relative.RIGHT);
            }
        }
    }

    /**
     * Builds one 68-high coloured cell for the central column, with a title on top and the left
     * and right team texts pinned to its bottom corners. The texts passed in are the fields that
     * addPlayers later sets, so the panel must be built from those same instances.
     */
    private Rectangle makeDamageStatisticPanel(String name, Color color, Text leftTeamText, Text rightTeamText) {
        Rectangle rectangle = new Rectangle().setSize(new V3(202, 68)).setColor(color);

        Text title = new Text(name).setOriginAndAlign(Relative.TOP).setPos(new V3(0, 11));
        rectangle.addChild(title);

        leftTeamText.setOriginAndAlign(Relative.BOTTOM_LEFT).setPos(new V3(16, -11));
        rectangle.addChild(leftTeamText);

        rightTeamText.setOriginAndAlign(Relative.BOTTOM_RIGHT).setPos(new V3(-16, -11));
        rectangle.addChild(rightTeamText);

        return rectangle;
    }

    private void animateScale(AbstractElement<?> element, double delay) {
        // Zeroes the scale before the delayed animation. Over 0.15 s the callback maps progress
        // 0..1 to scale 0.5..1, so progress 0.5 gives 0.75.
        element.setScale(new V3());
        Animation.play(element, "play", 0.15, delay,
                (target, progress) -> {
                    double scale = 0.5 + 0.5 * progress;
                    element.setScale(new V3(scale, scale, scale));
                }
        );
    }

    private void animateScaleX(AbstractElement<?> element, double delay) {
        // Same timing as animateScale, but only the X axis changes, so columns widen while keeping
        // their full height.
        element.setScale(new V3());
        Animation.play(element, "play", 0.15, delay,
                (target, progress) -> {
                    double scale = 0.5 + 0.5 * progress;
                    element.setScale(new V3(scale, 1, 1));
                }
        );
    }

    public void open(int openMode, boolean isChangeMode) {
        // openMode 0 is skipped when the player has unticked the checkbox; any other mode opens
        // regardless. isChangeMode decides whether the checkbox can be used while the screen is
        // shown.
        if (openMode == 0 && !isAutomaticOpening) return;

        openModeCheckbox.setEnabled(isChangeMode);
        open();
    }

    @Override
    public void onClose(Consumer<GuiScreen> consumer) {
        super.onClose(consumer);
    }
}
