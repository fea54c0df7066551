/*
 * Drives a top-centered overlay stats panel whose content depends on the HUD service's mode. A
 * timer progress bar always comes first in the vertical layout. onModTypeUpdated removes any
 * previous mode content and builds either CSC cells (players, play time, teams) or DOTA elements
 * (an elapsed-time text and two team health bars). update reads ints from a ModTransfer in an
 * order that depends on the mode and passes them to updateCsc or updateDota. startDotaGame sets
 * the total health that every DOTA update divides by and starts a per-tick clock. The panel hides
 * while the player list renders and reappears on the next post-render tick.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.event.render.PlayerListRender;
import dev.welsario.clientapi.event.render.RenderTickPost;

import ru.oblavan.csc.mod.ModType;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class GameStatisticModule {

    private final HudService hudService;

    private final VerticalLayout mainLayout;

    /**
     * Divisor for both DOTA health bars and their labels; it stays zero until startDotaGame sets
     * it.
     */
    private int totalNexusHealth;

    /**
     * The mode-specific fields below are created by onModTypeUpdated and stay null until their
     * mode has been built.
     */
    private Text dotaTimeText;
    private HorizontalLayout dotaTeamLayout;

    private ProgressBar dotaLeftTeamBar;
    private Text dotaLeftTeamText;
    private Text dotaLeftTeamHealthText;
    private ProgressBar dotaRightTeamBar;
    private Text dotaRightTeamText;
    private Text dotaRightTeamHealthText;

    private ProgressBar progressBar;
    private HorizontalLayout statisticLayout;
    private Text playersText;
    private Text timeText;
    private Text teamsText;
    private CarvedRectangle timeRect;

    public GameStatisticModule(HudService hudService) {
        this.hudService = hudService;

        mainLayout = new VerticalLayout(8F);
        mainLayout.setOriginAndAlign(Relative.TOP).setPos(new V3(0, 16));
        Overlay.add(mainLayout);

        // Starts full and hidden; startTimer shows it and endTimer refills and hides it.
        progressBar = new ProgressBar(1D);
        progressBar
                .setCarveSize(2D)
                .setSize(new V3(360, 28))
                .setEnabled(false);
        mainLayout.addChild(progressBar);

        // Runs after the progress bar is added, so the mode content is placed below the timer bar.
        this.onModTypeUpdated(hudService.getModType());

        Enginex.registerEvent(PlayerListRender.class, event -> mainLayout.setEnabled(false));
        Enginex.registerEvent(RenderTickPost.class, event -> mainLayout.setEnabled(true));

        // Runs after the content is built so that there is a statistic layout to disable.
        if (hudService.isEnabledCropped())
            this.enableCropped();
    }

    public void enableCropped() {
        // A module built in DOTA mode has no statistic cells to hide.
        if (statisticLayout != null) statisticLayout.setEnabled(false);
    }

    /**
     * Callers must create statisticLayout first. Each call appends a 62x28 cell, so cells appear
     * in call order.
     */
    private Text makeStatisticElement(String description) {
        CarvedRectangle rect = new CarvedRectangle(2D);
        rect.setSize(new V3(62, 28)).setColor(Palette.BLACK.alpha(0.62D)).setTooltip(description);
        statisticLayout.addChild(rect);

        Text text = new Text();
        text.setOriginAndAlign(Relative.CENTER);
        rect.addChild(text);

        return text;
    }

    public void startTimer(String title, double seconds) {
        // Seconds become milliseconds: 2.5 gives 2500.
        progressBar.setText(title).setTimer((long) (seconds * 1000D));
        progressBar.setEnabled(true);
    }

    public void endTimer() {
        // Refilling before hiding means the next timer starts from a full bar.
        progressBar.setProgressInstant(1D).setEnabled(false);
    }

    /**
     * The order of reads matters. CSC consumes four ints as players, teams, seconds, wave, and
     * DOTA consumes two as left then right health. Any other mode reads nothing.
     */
    public void update(ModTransfer transfer) {
        if (hudService.getModType() == ModType.CSC) {
            this.updateCsc(transfer.readInt(), transfer.readInt(), transfer.readInt(), transfer.readInt());
        } else if (hudService.getModType() == ModType.DOTA) {
            this.updateDota(transfer.readInt(), transfer.readInt());
        }
    }

    private void updateCsc(int players, int teams, int seconds, int wave) {
        // Returns early while the CSC elements are missing, for example when the module was built
        // in DOTA mode.
        if (playersText == null || teamsText == null || timeText == null || timeRect == null)
            return;

        playersText.setValue("\uE0A2 " + players);
        teamsText.setValue("\uE0F7 " + teams);

        // Hours are kept here: 3725 s shows 01:02:05.
        String timeValue = String.format("\uE0C2 %02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        timeText.setValue(timeValue);

        timeRect.setTooltip("Время игры\nРаунд: " + wave);
    }

    private void updateDota(int leftHealth, int rightHealth) {
        // Each bar gets health over total: 750 of 1000 gives 0.75 and the label "750/1000".
        dotaLeftTeamBar.setProgress((double) leftHealth / totalNexusHealth);
        dotaLeftTeamHealthText.setValue(leftHealth + "/" + totalNexusHealth);
        dotaRightTeamBar.setProgress((double) rightHealth / totalNexusHealth);
        dotaRightTeamHealthText.setValue(rightHealth + "/" + totalNexusHealth);
    }

    /**
     * Hides the timer bar, then moves the panel down to 24 and widens its spacing to 10.
     */
    public void startDotaGame(long startMillis, int totalNexusHealth, String leftNexusName, int leftNexusHealth, String rightNexusName, int rightNexusHealth) {
        progressBar.setEnabled(false);
        mainLayout.setPos(new V3(0, 24)).setSpacing(10D);

        this.totalNexusHealth = totalNexusHealth;
        // Elapsed time is recomputed from the wall clock on every tick. Hours are dropped: 3725 s
        // passed shows 02:05.
        dotaTimeText.onPostTick(element -> {
            long currentMillis = System.currentTimeMillis();
            long millisPassed = currentMillis - startMillis;
            int secondsPassed = (int) (millisPassed / 1000L);

            String timeValue = String.format("\uE0C2 Время игры: %02d:%02d", secondsPassed % 3600 / 60, secondsPassed % 60);
            dotaTimeText.setValue(timeValue);
        });

        // The team layout is created disabled, so the health bars only appear from here on.
        dotaTeamLayout.setEnabled(true);

        dotaLeftTeamText.setValue(leftNexusName);
        dotaLeftTeamBar.setProgress((double) leftNexusHealth / totalNexusHealth);
        dotaLeftTeamHealthText.setValue(leftNexusHealth + "/" + totalNexusHealth);

        dotaRightTeamText.setValue(rightNexusName);
        dotaRightTeamBar.setProgress((double) rightNexusHealth / totalNexusHealth);
        dotaRightTeamHealthText.setValue(rightNexusHealth + "/" + totalNexusHealth);
    }

    /**
     * Rebuilds in DOTA mode whatever mode the service currently reports.
     */
    public void onDotaModTypeUpdated() {
        this.onModTypeUpdated(ModType.DOTA);
    }

    private void onModTypeUpdated(ModType modType) {
        // Removing the previous content first keeps repeated rebuilds from stacking duplicate
        // elements in mainLayout.
        if (statisticLayout != null)
            mainLayout.removeChild(statisticLayout);

        if (dotaTimeText != null)
            mainLayout.removeChild(dotaTimeText);

        if (dotaTeamLayout != null)
            mainLayout.removeChild(dotaTeamLayout);

        if (modType == ModType.DOTA) {
            dotaTimeText = new Text("")
                    .setShadow(true)
                    .setOriginAndAlign(Relative.CENTER)
                    .setPos(new V3(0, -16));
            mainLayout.addChild(dotaTimeText);

            dotaTeamLayout = new HorizontalLayout(12D)
                    .setEnabled(false)
                    .setPos(new V3(0, -16));
            mainLayout.addChild(dotaTeamLayout);

            // Each bar is (512 - 12) / 2 = 250 wide, so both bars plus the 12 gap span 512.
            dotaLeftTeamBar = new ProgressBar(0.5D);
            dotaLeftTeamBar
                    .setCarveSize(2D)
                    .setSize(new V3((512D - dotaTeamLayout.getSpacing()) / 2D, 16D))
                    .setColor(Palette.RED_DARK.alpha(0.82D))
                    .setEnabled(true);
            dotaLeftTeamBar.getBar().setColor(Palette.RED_LIGHT.alpha(0.82D));
            // The name sits at the bar's left edge and the health value at its right edge, both
            // shifted 20 on y.
            dotaLeftTeamText = new Text("")
                    .setOriginAndAlign(Relative.LEFT)
                    .setShadow(true)
                    .setPos(new V3(2, 20));
            dotaLeftTeamBar.addChild(dotaLeftTeamText);
            dotaLeftTeamHealthText = new Text("")
                    .setOriginAndAlign(Relative.RIGHT)
                    .setShadow(true)
                    .setPos(new V3(-2, 20));
            dotaLeftTeamBar.addChild(dotaLeftTeamHealthText);
            dotaTeamLayout.addChild(dotaLeftTeamBar);

            dotaRightTeamBar = new ProgressBar(0.5D);
            dotaRightTeamBar
                    .setCarveSize(2D)
                    .setSize(new V3((512D - dotaTeamLayout.getSpacing()) / 2D, 16D))
                    .setColor(Palette.BLUE_DARK.alpha(0.82D))
                    .setEnabled(true);
            dotaRightTeamBar.getBar().setColor(Palette.BLUE_LIGHT.alpha(0.82D));
            dotaRightTeamText = new Text("")
                    .setOriginAndAlign(Relative.LEFT)
                    .setShadow(true)
                    .setPos(new V3(2, 20));
            dotaRightTeamBar.addChild(dotaRightTeamText);
            dotaRightTeamHealthText = new Text("")
                    .setOriginAndAlign(Relative.RIGHT)
                    .setShadow(true)
                    .setPos(new V3(-2, 20));
            dotaRightTeamBar.addChild(dotaRightTeamHealthText);
            dotaTeamLayout.addChild(dotaRightTeamBar);
        } else {
            // The players cell, the wider time cell and the teams cell are added in that order,
            // which sets their left-to-right order.
            statisticLayout = new HorizontalLayout(4D);
            mainLayout.addChild(statisticLayout);

            playersText = makeStatisticElement("Игроков");

            // At 118 wide this cell is almost twice a regular cell, leaving room for the hh:mm:ss
            // value.
            timeRect = new CarvedRectangle(2D);
            timeRect.setSize(new V3(118, 28)).setColor(Palette.BLACK.alpha(0.62D)).setTooltip("Время игры");
            statisticLayout.addChild(timeRect);

            timeText = new Text();
            timeText.setOriginAndAlign(Relative.CENTER);
            timeRect.addChild(timeText);

            teamsText = makeStatisticElement("Команды");
        }
    }

}
