/*
 * One team's row in the class-lock screen. It has a translucent header with the team icon, name,
 * points and the leader's head and name, followed by a strip of twelve ClassLockElement slots
 * addressed by index. setPicking and setData forward to one slot. animateIn scales the header in,
 * then each slot in turn with staggered delays.
 */
package ru.oblavan.csc.tournament.element;

import com.mojang.authlib.GameProfile;

import java.util.function.BiConsumer;

import ru.oblavan.csc.GameMod;
import ru.oblavan.csc.mod.util.ui.UrlTexture;
import ru.oblavan.csc.tournament.data.ClassLockData;
import ru.oblavan.csc.util.Utils;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.PlayerHead;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class ClassLockRow extends HorizontalLayout {
    
    /**
     * Derived from the team name and used only as the background for the fallback icon. It must be
     * assigned before makeIcon runs in the constructor.
     */
    private Color teamColor;
    /**
     * The row always has exactly 12 slots, so an index outside 0..11 passed to setPicking or
     * setData throws ArrayIndexOutOfBoundsException.
     */
    private final ClassLockElement[] elements;
    /**
     * Kept as a field so that animateIn can animate the header panel separately from the slots.
     */
    private final VerticalLayout layout;
    
    public ClassLockRow(UrlTexture iconTexture, String name, String points, GameProfile leaderProfile) {
        super(8);
        this.teamColor = Utils.generateColorByTeamName(name);
        
        layout = new VerticalLayout(10)
                .setInset(new V3(12, 11))
                .setColor(Palette.GREY_DARK.alpha(0.62));
        addChild(layout);
        
        HorizontalLayout topLayout = new HorizontalLayout(12);
        layout.addChild(topLayout);
        
        AbstractElement<?> icon = makeIcon(iconTexture, name);
        topLayout.addChild(icon);
        
        CarvedRectangle iconOutline = new CarvedRectangle()
                .setSize(new V3(48, 48))
                .setOutlineColor(Palette.WHITE.alpha(0.28))
                .setColor(Palette.WHITE.alpha(0));
        icon.addChild(iconOutline);
        
        VerticalLayout textLayout = new VerticalLayout(10);
        topLayout.addChild(textLayout);
        
        Text teamName = new Text(name);
        textLayout.addChild(teamName);
        
        Text pointsText = new Text(points)
                .setColor(Palette.GREY_LIGHT);
        textLayout.addChild(pointsText);
        
        // The fixed width of 17*16 = 272 lets the leader glyph sit against the right edge while
        // the head and name flow from the left.
        Container bottomContainer = new Container()
                .setSize(new V3(17 * 16, 16));
        layout.addChild(bottomContainer);
        
        HorizontalLayout playerIconLayout = new HorizontalLayout(6);
        bottomContainer.addChild(playerIconLayout);
        
        PlayerHead playerHead = new PlayerHead(leaderProfile)
                .setSize(new V3(16, 16));
        playerIconLayout.addChild(playerHead);
        
        // leaderProfile must not be null; if it is, reading its name throws NullPointerException.
        Text playerName = new Text(leaderProfile.getName());
        playerIconLayout.addChild(playerName);
        
        Text leaderIcon = new Text("\uE126")
                .setOriginAndAlign(Relative.RIGHT);
        bottomContainer.addChild(leaderIcon);
        
        HorizontalLayout elementsLayout = new HorizontalLayout(4);
        addChild(elementsLayout);
        
        elements = new ClassLockElement[12];
        for (int i = 0; i < elements.length; i++) {
            ClassLockElement element = new ClassLockElement();
            elementsLayout.addChild(element);
            elements[i] = element;
        }
    }
    
    public void setPicking(int i) {
        elements[i].setPicking();
    }
    
    public void setData(int i, ClassLockData data) {
        elements[i].setData(data);
    }
    
    public void animateIn() {
        // The same value drives both scale and alpha: progress 0 gives 0.5 for each, and progress
        // 1 gives full size and full opacity.
        BiConsumer<AbstractElement<?>, Double> animation = (target, progress) -> {
            double scale = 0.5 + 0.5 * progress;
            target.setScale(new V3(scale, scale, scale))
                    .setAlpha(scale);
        };
        
        Animation.play(layout, "play", 0.15, animation);
        
        // Each slot starts 0.05 s after the previous one, so the twelfth begins at 0.55 s and
        // finishes at 0.70 s.
        double delay = 0;
        for (ClassLockElement element : elements) {
            // Each slot's scale is reset before its delayed animation starts.
            element.setScale(new V3());
            
            Animation.play(element, "play", 0.15, delay, animation);
            
            delay += 0.05;
        }
    }
    
    /**
     * With no icon URL, the mask is filled with the team colour and shows the first character of
     * the name at double size with a shadow; an empty name throws ArrayIndexOutOfBoundsException.
     * Otherwise, the image is resolved through GameMod's URL texture path, offset by 1, and framed
     * with a faint white outline.
     */
    private AbstractElement<?> makeIcon(UrlTexture iconUrl, String name) {
        Mask mask = new Mask().setSize(new V3(48, 48));
        
        if (iconUrl == null) {
            mask.setColor(teamColor);
            
            Text title = new Text(String.valueOf(name.toCharArray()[0]))
                    .setScale(new V3(2, 2, 2))
                    .setOriginAndAlign(Relative.CENTER)
                    .setShadow(true);
            mask.addChild(title);
        } else {
            Image image = new Image(GameMod.getUrlTexture().getTexturePath(iconUrl))
                    .setSize(new V3(48, 48))
                    .setPos(new V3(1, 1));
            mask.addChild(image);
            
            CarvedRectangle outline = new CarvedRectangle()
                    .setSize(new V3(48, 48))
                    .setOutlineColor(Palette.WHITE.alpha(0.28))
                    .setColor(Palette.WHITE.alpha(0));
            mask.addChild(outline);
        }
        
        return mask;
    }
    
}
