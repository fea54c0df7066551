/*
 * Shows a team-selection screen: a header with a stage countdown and a banner, then one row per
 * team whose slots fill in as picks happen. setTeamData builds the rows, setDataPicking and
 * setData update one slot of a row chosen by team index, and setStage stores the label and end
 * time that the header timer reads on every tick. setTeamData must run before the other row
 * methods and before open, which animates every row in.
 */
package ru.oblavan.csc.tournament.menu;

import java.time.Instant;
import java.util.List;

import ru.oblavan.csc.tournament.data.ClassLockData;
import ru.oblavan.csc.tournament.data.ClassLockTeamData;
import ru.oblavan.csc.tournament.element.ClassLockRow;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class ClassLockMenu extends GuiScreen {

    private final VerticalLayout rowsLayout;
    private final Text timerText;

    /**
     * Indexed in the same order as the list passed to setTeamData, and null until that call.
     */
    private ClassLockRow[] rows;

    private String stageText = "";
    /**
     * Epoch milliseconds at which the current stage ends, compared against the clock on each tick.
     */
    private long endTime;

    public ClassLockMenu() {
        VerticalLayout mainLayout = new VerticalLayout(24).setOriginAndAlign(Relative.CENTER);
        addChild(mainLayout);

        VerticalLayout topLayout = new VerticalLayout(16);
        mainLayout.addChild(topLayout);

        Container titleContainer = new Container().setSize(new V3(1164, 34));
        topLayout.addChild(titleContainer);

        timerText = new Text("").setScale(new V3(2, 2, 2)).setOriginAndAlign(Relative.LEFT);
        timerText.onPreTick(element -> {
            // Recomputed on every tick from the endTime given to setStage. For example, 95,500 ms
            // left gives 95 s, shown as "01:35" after the stage text. Integer division drops the
            // partial second. Once the end time has passed it stays at "00:00".
            long milliseconds = Math.max(0, endTime - Instant.now().toEpochMilli());
            long seconds = milliseconds / 1000;
            String timeText = String.format("%02d:%02d", seconds / 60, seconds % 60);
            timerText.setValue(stageText + " " + timeText);
        });
        titleContainer.addChild(timerText);

        Text oblavanText = new Text("\uE005 Cristalix").setScale(new V3(2, 2, 2)).setOriginAndAlign(Relative.RIGHT);
        titleContainer.addChild(oblavanText);

        Mask bannerMask = new Mask().setSize(new V3(1164, 270));
        topLayout.addChild(bannerMask);

        Image image = new Image("textures/test/csc/class_lock/banner").setSize(new V3(1164, 270));
        bannerMask.addChild(image);

        CarvedRectangle imageOutline = new CarvedRectangle().setSize(new V3(1164, 270))
                .setOutlineColor(Palette.WHITE.alpha(0.28)).setColor(Palette.WHITE.alpha(0));
        bannerMask.addChild(imageOutline);

        rowsLayout = new VerticalLayout(10);
        mainLayout.addChild(rowsLayout);
    }

    /**
     * Replaces all rows. The layout is cleared first so repeated calls do not stack old rows, then
     * one row per team is added in list order.
     */
    public void setTeamData(List<ClassLockTeamData> dataList) {
        rowsLayout.clearChilds();

        rows = new ClassLockRow[dataList.size()];

        for (int i = 0; i < rows.length; i++) {
            ClassLockTeamData data = dataList.get(i);
            ClassLockRow row = new ClassLockRow(data.getIconTexture(), data.getName(), data.getPoints(), data.getLeaderProfile());
            rowsLayout.addChild(row);
            rows[i] = row;
        }
    }

    /**
     * Marks slot index of the team's row as being picked; teamIndex must be within the list last
     * given to setTeamData.
     */
    public void setDataPicking(int teamIndex, int index) {
        rows[teamIndex].setPicking(index);
    }

    /**
     * Fills slot index of the team's row with the chosen data.
     */
    public void setData(int teamIndex, int index, ClassLockData data) {
        rows[teamIndex].setData(index, data);
    }

    /**
     * Only stores the values; the timer picks them up on its next tick.
     */
    public void setStage(String stageName, long endTime) {
        this.stageText = stageName;
        this.endTime = endTime;
    }

    @Override
    public void open() {
        super.open();

        for (ClassLockRow row : rows) {
            row.animateIn();
        }
    }
}
