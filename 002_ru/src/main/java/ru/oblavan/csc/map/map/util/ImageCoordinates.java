/*
 * Converts world X/Z positions to map image pixels by linear interpolation between two fixed
 * reference points known in both world and image space. Tracing (1500, 300): X is
 * (1500-1608.5)/-218 ≈ 0.498, giving 272-108.5 = 163.5; Z is 94.5/218, giving 53+94.5 = 147.5. The
 * image Z value is stored in the returned V3's Y slot.
 */
package ru.oblavan.csc.map.map.util;

import ru.oblavan.enginex.util.V3;

public class ImageCoordinates {

    private static final V3 redMap = new V3(1608.5, 0, 205.5);
    private static final V3 greenMap = new V3(1390.5, 0, 423.5);

    private static final V3 redImage = new V3(272, 0, 53);
    private static final V3 greenImage = new V3(54, 0, 271);

    private static final double normalizedMapX = greenMap.getX() - redMap.getX();
    private static final double normalizedMapZ = greenMap.getZ() - redMap.getZ();

    private static final double normalizedImageX = redImage.getX() - greenImage.getX();
    private static final double normalizedImageZ = greenImage.getZ() - redImage.getZ();


    public static V3 getCoordinates(double posX, double posZ) {
        double normalizedX = (posX - redMap.getX()) / normalizedMapX;
        double normalizedZ = (posZ - redMap.getZ()) / normalizedMapZ;

        double imageX = redImage.getX() - (normalizedX * normalizedImageX);
        double imageZ = redImage.getZ() + (normalizedZ * normalizedImageZ);
        return new V3(imageX, imageZ, 0);
    }
}
