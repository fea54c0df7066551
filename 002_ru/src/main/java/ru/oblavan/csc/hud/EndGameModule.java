/*
 * Builds a hidden, centered end-of-game panel on the overlay: a carved header rectangle with an
 * enlarged title, above a dark vertical list of name/value rows. The constructor fills the list
 * with fixed rows. show discards those rows and builds one row per statistics entry, each with its
 * own staggered fade-and-shrink animation. It then tints the header by outcome, enables the panel,
 * and plays a slide-in clip followed by a reversing clip. Every row, initial or rebuilt, comes
 * from makeStatisticRow.
 */
package ru.oblavan.csc.hud;

import java.util.Map;

import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.animation.AnimationClip;
import ru.oblavan.enginex.animation.EasingFunc;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class EndGameModule {

    /**
     * Zero spacing keeps the header and the content list flush against each other.
     */
    private final VerticalLayout layout = new VerticalLayout(0);
    private final VerticalLayout contentLayout;
    private final CarvedRectangle topRectangle;
    private final Text title;

    public EndGameModule() {
        layout.setOriginAndAlign(Relative.CENTER).setEnabled(false);
        Overlay.add(layout);

        topRectangle = new CarvedRectangle(2D);
        // The corner flags here are the opposite of the ones set on contentLayout, so the header
        // and list carve complementary corners.
        topRectangle
                .setCarveCorners(true, true, false, false)
                .setSize(new V3(402, 130));
        layout.addChild(topRectangle);

        title = new Text();
        title.setOriginAndAlign(Relative.CENTER).setScale(new V3(2, 2, 2));
        topRectangle.addChild(title);

        contentLayout = new VerticalLayout(14D);
        contentLayout
                .setInset(14D)
                .setCarveSize(2D)
                .setCarveCorners(false, false, true, true)
                .setColor(Palette.BLACK.alpha(0.62D));
        layout.addChild(contentLayout);

        // These rows only last until the first show call, which clears the list before adding new
        // rows.
        contentLayout.addChild(makeStatisticRow("\uE1D3 Общая стоимость", "¨efac0021.274"));
        contentLayout.addChild(makeStatisticRow("\uE175 Дуэли", "¨49df742/¨e73d4b1"));
        contentLayout.addChild(makeStatisticRow("\uE145 Урон по игрокам", "¨e73d4b449"));
        contentLayout.addChild(makeStatisticRow("\uE0C2 Время игры", "¨4a8cec01:11:59"));
        contentLayout.addChild(makeStatisticRow("\uE1E3 Волна", "¨49df7424"));
    }

    /**
     * The name text keeps its default placement and the value is pinned top-right, so the two sit
     * at opposite ends of the fixed 378-wide row.
     */
    private Container makeStatisticRow(String name, String value) {
        Container container = new Container();
        container.setSize(new V3(378, 16));

        Text nameText = new Text(name);
        container.addChild(nameText);

        Text valueText = new Text(value);
        valueText.setOriginAndAlign(Relative.TOP_RIGHT);
        container.addChild(valueText);

        return container;
    }

    public void show(boolean isWin, Map<String, String> statistics) {
        // Without this, each call to show would append more rows below the previous ones.
        contentLayout.clearChilds();

        // Each row starts 0.1 s after the one before it, beginning at 0.4 s: the third row starts
        // at 0.6 s and runs 0.2 s. Rows follow the map's iteration order.
        double delay = 0.4D;
        for (Map.Entry<String, String> entry : statistics.entrySet()) {
            Container container = this.makeStatisticRow(entry.getKey(), entry.getValue());
            contentLayout.addChild(container);

            // Zero alpha hides the row until its delayed animation begins.
            container.setAlpha(0);
            Animation.play(container, "play", 0.2D, delay, (element, progress) -> {
                container.setAlpha(progress);
                // Children shrink from 1.5 at progress 0 to 1.0 at progress 1; at 0.5 they are
                // scaled 1.25.
                double scale = 1.5D - 0.5D * progress;
                for (AbstractElement child : container.getChilds())
                    child.setScale(new V3(scale, scale, scale));
            });

            delay += 0.1D;
        }

        // Uses the same 0.62 alpha as the content background.
        topRectangle.setColor(isWin ? Palette.GREEN_LIGHT.alpha(0.62D) : Palette.RED_LIGHT.alpha(0.62D));
        title.setValue(isWin ? "Победа" : "Поражение");

        layout.setEnabled(true);
        // Over 0.5 s the header slides in from x -50 and the content from x 50, meeting at 0 while
        // fading in. The chained clip reverses this with a cubic ease-out, fading both out and
        // moving them back to -50 and 50.
        Animation.play(layout, "play", 0.5D, (element, progress) -> {
            topRectangle.setAlpha(progress);
            contentLayout.setAlpha(progress);

            topRectangle.setPos(new V3(-50 + 50 * progress, 0));
            contentLayout.setPos(new V3(50 - 50 * progress, 0));
        }).playAfter(new AnimationClip(layout, "play", 0.5D, 15D, EasingFunc.EASE_OUT_CUBIC, (element, progress) -> {
            topRectangle.setAlpha(1 - progress);
            contentLayout.setAlpha(1 - progress);

            topRectangle.setPos(new V3(-50 * progress, 0));
            contentLayout.setPos(new V3(50 * progress, 0));
        }));
    }

}
