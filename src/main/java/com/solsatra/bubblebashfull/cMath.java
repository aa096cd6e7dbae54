/*
 * Fixed-point math in which 4096 means 1.0 and a full turn is 4096 angle units, so 1024 is a
 * quarter turn. sin and cos read the quarter-wave cosTable, atan2 reads atanTable and DivF reads
 * invTable. All three tables start null, so they must be assigned before those calls. The random
 * generator keeps four state words in static fields: srand resets them and each rand call advances
 * them. The two projection methods return nothing and leave their results in s_viewportX/Y or
 * s_3DPosX/Y/Z, so callers must read those fields right after the call, before another call
 * overwrites them.
 */
package com.solsatra.bubblebashfull;

import java.util.Random;

class cMath
{

    // ---------------------------------------------------------------------------------------
    static final int k_math_fixedPointBase = 12;
    static final int s_math_F_1 = (1 << k_math_fixedPointBase);
    public static int[] s_stripLength = new int[1];

    // Nothing to initialise.
    static public void initMath()
    {
    }

    /**
     * Uses sin(a) = cos(a - quarter turn): it subtracts 1024 and then folds the angle the same way
     * cos does. Example: sin(1024) looks up cosTable[0].
     */
    static public int sin(int angle) {

        angle -= (1 << 12) / 4;
        // Keeping the low 12 bits wraps any int, negative ones included, into 0..4095; for example
        // -1024 becomes 3072.
        angle &= 0x0FFF;

        if (angle < 0) angle += (1 << 12);

        // cosTable covers one quarter wave at indices 0..1024, and the other quadrants mirror it
        // with sign flips. Example: 3000 lies in the third quadrant and returns -cosTable[952].
        if (angle <= 1024) return (int) cosTable[angle];
        if (angle <= 2048) return -cosTable[2048 - angle];
        if (angle <= 3072) return -cosTable[angle - 2048];
        if (angle <= 4096) return (int) cosTable[4096 - angle];
        return 0;
    }

    /*!
     * Returns the cosine of the angle, result is multiplied by (1<<12)
     * (fixed point or 12 shift to the right).
     *
     * @param angle to retrieve cosine.
     * Warning: angle is computed for 4096 (1<<12) rounded value of angle
     */
    static public int cos(int angle)
    {
        angle &= 0x0FFF;

        if (angle < 0) angle += (1 << 12);

        if (angle <= 1024) return (int) cosTable[angle];
        if (angle <= 2048) return -cosTable[2048 - angle];
        if (angle <= 3072) return -cosTable[angle - 2048];
        if (angle <= 4096) return (int) cosTable[4096 - angle];
        return 0;
    }

    /*!
     * This function perform a ATAN2 using the look up table, for optimisation
     * the atan is computed only for the first octant (out of 8) and the angle
     * is retrieved for all the octants using symmetries calculations.
     * @param dx input of the arc-tan (on x axis)
     * @param dy input of the arc-tan (on y axis).
     * @return the angle (on 12 bits/ 4096 bits for 2PI rad, or 360 deg) computed.
     */
    static public int atan2(int dx, int dy)
    {
        int a;

        // A zero dx would divide by zero below, so vertical vectors return 1024 directly, or 3072
        // when dy is negative; dx = dy = 0 also gives 1024.
        if (dx == 0) {
            a = dy >= 0 ? (1 << 12) / 4 : (1 << 12) * 3 / 4;
            return a;
        }

        if (dx > 0) {
            if (dy >= 0) {
                if (dx >= dy) {
                    // In the first octant the index is dy/dx scaled to 0..ATAN_SIZE, so atanTable
                    // needs ATAN_SIZE + 1 entries. The byte is masked to 0..255 and doubled,
                    // giving 0..510 angle units. Products such as dy * 512 must fit an int, so
                    // components must stay below about 4 million.
                    int Index = dy * ATAN_SIZE / dx;
                    a = ((int) atanTable[Index] & 0x00FF) << 1;
                } else {
                    // The steep case swaps the ratio to dx/dy and measures back from the quarter
                    // turn 1024.
                    int Index = dx * ATAN_SIZE / dy;
                    a = 1024 - (((int) atanTable[Index] & 0x00FF) << 1);
                }
            } else {
                // Below the x axis, dy is made positive, the first-octant angle is found, and it
                // is then reflected to 4096 minus it or 3072 plus it.
                dy = -dy;
                if (dx >= dy) {
                    int Index = dy * ATAN_SIZE / dx;
                    a = 4096 - (((int) atanTable[Index] & 0x00FF) << 1);
                } else {
                    int Index = dx * ATAN_SIZE / dy;
                    a = 3072 + (((int) atanTable[Index] & 0x00FF) << 1);
                }
            }
        } else {
            // In the left half, dx is made positive and results are reflected about 2048; for
            // example, the shallow upper-left case is 2048 minus the octant angle.
            dx = -dx;
            if (dy >= 0) {
                if (dx >= dy) {
                    int Index = dy * ATAN_SIZE / dx;
                    a = 2048 - (((int) atanTable[Index] & 0x00FF) << 1);
                } else {
                    int Index = dx * ATAN_SIZE / dy;
                    a = 1024 + (((int) atanTable[Index] & 0x00FF) << 1);
                }
            } else {
                dy = -dy;
                if (dx >= dy) {
                    int Index = dy * ATAN_SIZE / dx;
                    a = 2048 + (((int) atanTable[Index] & 0x00FF) << 1);
                } else {
                    int Index = dx * ATAN_SIZE / dy;
                    a = 3072 - (((int) atanTable[Index] & 0x00FF) << 1);
                }
            }
        }

        return a;
    }

    /**
     * Quarter-wave cosine values scaled by 4096, indexed 0..1024 by sin and cos; null until
     * assigned.
     */
    public static short cosTable[] = null;
    /**
     * Octant arctangents that atan2 reads at indices 0..ATAN_SIZE, each byte treated as unsigned.
     */
    public static byte atanTable[] = null;

    /**
     * Reciprocal table for DivF, indexed by the divisor or by the divisor shifted right 2, 8 or 14
     * bits.
     */
    public static int invTable[] = null;

    /**
     * xorshift state words that each rand call moves along; srand sets all four.
     */
    static long rndx;
    static long rndy;
    static long rndz;
    static long rndw;

    public static Random randGen = new Random();

    /**
     * Scale of the atan2 index; it is not final, and atanTable must hold one more entry than its
     * value.
     */
    public static int ATAN_SIZE = 512;

    /**
     * Last screen position written by getScrCoorFrom3D.
     */
    public static int s_viewportX = 0;
    public static int s_viewportY = 0;
    /**
     * Last world point written by get3DFromScrCoor.
     */
    public static int s_3DPosX = 0;
    public static int s_3DPosY = 0;
    public static int s_3DPosZ = 0;

    /**
     * Adds or subtracts a full turn until the magnitude is at most 2048, giving a result in
     * -2048..2048 with both ends kept. Examples: 3000 becomes -1096 and -5000 becomes -904. The
     * loop count grows with the size of the input.
     */
    static int normAngle(int a) {
        int twoPI = (1 << 12);
        while ((a < 0 ? -a : a) > twoPI / 2) {
            a += (a < 0 ? -1 : 1) * -twoPI;
        }
        return a;
    }

    /**
     * Midpoint of the arc going upward from a1 to a2 on a circle of maxValue units, with the
     * result in 0..maxValue-1. When a2 < a1 the arc wraps, so maxValue is added: with 4096, a1 =
     * 4000 and a2 = 100 give (100 + 4096 + 4000) >> 1 = 4098, which wraps to 2.
     */
    static int averageNormed(int a1, int a2, int maxValue) {

        int a;

        if (a2 == a1) {
            a = a1;
        } else if (a2 > a1) {
            a = (a2 + a1) >> 1;
        } else {
            a = (a2 + maxValue + a1) >> 1;
        }

        if (a > maxValue - 1) a -= maxValue;
        if (a < 0) a += maxValue;
        return a;
    }

    /**
     * Moves along the shorter arc between a1 and a2. percent is scaled by 10 over 1024, so 100
     * reaches 1000/1024 of the way. Example: a1 = 100, a2 = 4000, percent = 50 makes d 196 with cw
     * = -1, and 100 + (-98000 >> 10) = 4.
     */
    static int interpolateAngle(int a1, int a2, int percent)
    {
        int min = a1 < a2 ? a1 : a2;
        int max = a1 > a2 ? a1 : a2;
        int twoPI = (1 << 12);
        int cw = 1;
        int d = max - min;
        if (d > (twoPI / 2)) {
            d = twoPI - d;
            cw = -1;
        }
        int pmin = percent * 10;
        // interpolation runs from min, so reverse the factor when a1 is the larger angle
        if (a1 == max) {
            pmin = 1024 - pmin;
        }
        return normAngle(min + ((d * pmin * cw) >> 10));
    }

    /**
     * Linear step with the same percent * 10 / 1024 scale; a1 = 0, a2 = 1024 and percent = 50 give
     * 500.
     */
    static int interpolateInt(int a1, int a2, int percent)
    {
        int pmin = percent * 10;
        return a1 + (((a2 - a1) * pmin) >> 10);
    }

    /**
     * The fraction is in 1/4096 units, so 4096 yields a2 and 2048 yields the midpoint.
     */
    static int interpolateIntWithUnitPrecision(int a1, int a2, int unitPrecisionPercent)
    {
        return a1 + (((a2 - a1) * unitPrecisionPercent) >> 12);
    }

    /**
     * This sum, and the difference in subAngle, is wrapped by normAngle into -2048..2048.
     */
    static int addAngle(int a1, int a2) {
        return (normAngle(a1 + a2));
    }

    static int subAngle(int a1, int a2) {
        return (normAngle(a1 - a2));
    }

    /**
     * Angular distance with a result from 0 to 2048; a negative value from normAngle is turned
     * into its magnitude.
     */
    static int subAngleDistance(int a1, int a2) {
        int twoPI = (1 << 12);
        int dif = normAngle(a1 - a2);
        if (dif < 0) {
            dif = -dif;
        }
        if (dif > (twoPI / 2)) {
            dif = twoPI - dif;
        }
        return dif;
    }


    /**
     * Adds full turns until the value is non-negative, then masks it into 0..4095; -5000 becomes
     * 3192.
     */
    static int angleZeroTo2PI(int a) {
        while (a < 0) a += (1 << 12);
        return a & 0xFFF;
    }


    /**
     * Subtracts 0, 1, 2 and so on from (v + 1) / 2 while the remainder exceeds the count, which
     * lands near the square root: 16 gives 4, 100 gives 10 and 3 gives 2. Zero and negative inputs
     * return 0, and the number of iterations grows with the root.
     */
    public static int sqrt(int v) {

        int res = 0;
        int c = (v + 1) >> 1;

        while (c > res) {
            int prev = res;
            res += 1;
            c -= prev;
        }

        return res;
    }

    /**
     * Fills a 16-float matrix that is the identity except at index 1 and index 5. ps is the
     * tangent of the complement of angle times 4096, so index 1 gets s times that tangent over
     * 4096 and index 5 gets s. When the cosine of the complement is zero, ps keeps 1 << 25 and no
     * division happens.
     */
    public static void skewXonXY(float s, int angle, float[] resultMatrix) {

        int coAngle = (1 << 12) / 4 - angle;

        int ps = (1 << 25);
        if (cos(coAngle) != 0) {
            ps = (sin(coAngle) << 12) / cos(coAngle);
        }
        resultMatrix[0] = 1.0f;
        resultMatrix[1] = (ps * s) / (1 << 12);
        resultMatrix[2] = 0.0f;
        resultMatrix[3] = 0.0f;

        resultMatrix[4] = 0f;
        resultMatrix[5] = s;
        resultMatrix[6] = 0.0f;
        resultMatrix[7] = 0.0f;

        resultMatrix[8] = 0f;
        resultMatrix[9] = 0f;
        resultMatrix[10] = 1.0f;
        resultMatrix[11] = 0.0f;

        resultMatrix[12] = 0f;
        resultMatrix[13] = 0f;
        resultMatrix[14] = 0f;
        resultMatrix[15] = 1.0f;
    }

    /**
     * Same layout, but using the tangent of angle itself: index 0 gets s and index 4 gets s times
     * the tangent, with 1 << 25 kept when cos(angle) is zero.
     */
    public static void skewYonXY(float s, int angle, float[] resultMatrix) {
        int ps = (1 << 25);
        if (cos(angle) != 0) {
            ps = (sin(angle) << 12) / cos(angle);
        }
        resultMatrix[0] = s;
        resultMatrix[1] = 0.0f;
        resultMatrix[2] = 0.0f;
        resultMatrix[3] = 0.0f;

        resultMatrix[4] = (ps * s) / (1 << 12);
        resultMatrix[5] = 1.0f;
        resultMatrix[6] = 0.0f;
        resultMatrix[7] = 0.0f;

        resultMatrix[8] = 0f;
        resultMatrix[9] = 0f;
        resultMatrix[10] = 1.0f;
        resultMatrix[11] = 0.0f;

        resultMatrix[12] = 0f;
        resultMatrix[13] = 0f;
        resultMatrix[14] = 0f;
        resultMatrix[15] = 1.0f;
    }

    /**
     * theta acts as a 4096-based factor: indices 2 and 6 get theta times cx or cy over 4096, and
     * index 10 gets theta over 4096.
     */
    public static void skewZonXY(int theta, int cx, int cy, float[] resultMatrix) {

        resultMatrix[0] = 1.0f;
        resultMatrix[1] = 0.0f;
        resultMatrix[2] = ((float) (theta * cx)) / (1 << 12);
        resultMatrix[3] = 0.0f;

        resultMatrix[4] = 0f;
        resultMatrix[5] = 1.0f;
        resultMatrix[6] = ((float) (theta * cy)) / (1 << 12);
        resultMatrix[7] = 0.0f;

        resultMatrix[8] = 0f;
        resultMatrix[9] = 0f;
        resultMatrix[10] = ((float) (theta)) / (1 << 12);
        resultMatrix[11] = 0.0f;

        resultMatrix[12] = 0f;
        resultMatrix[13] = 0f;
        resultMatrix[14] = 0f;
        resultMatrix[15] = 1.0f;
    }

    /**
     * Only the first word takes the seed and the other three are fixed, so equal seeds replay the
     * same sequence. The int seed is sign-extended into the long.
     */
    static void srand(int seed) {
        rndx = seed;
        rndy = 842502087L;
        rndz = 3579807591L;
        rndw = 273326509L;
    }

    /**
     * One xorshift step on 64-bit longs: the words move down one place, and a new last word mixes
     * the old first and last words. The low 31 bits are returned, and 0x7FFFFFFF is rejected by
     * drawing again, so results lie in 0..0x7FFFFFFE.
     */
    static int rand() {
        long t = (rndx ^ (rndx << 11));
        rndx = rndy;
        rndy = rndz;
        rndz = rndw;
        rndw = (rndw ^ (rndw >> 19)) ^ (t ^ (t >> 8));

        long rtn = rndw & 0x7FFFFFFF;
        return (rtn == 0x7FFFFFFF) ? rand() : (int) rtn;
    }

    /**
     * Swaps reversed bounds, then scales a 31-bit draw by the range with a shift of 31. The result
     * lies in lowerBound..upperBound-1, or equals lowerBound when the bounds match. Example:
     * bounds 10 and 20 with a draw of 1 << 30 give 10 + 5 = 15.
     */
    static int rand(int lowerBound, int upperBound) {
        long rnd;
        if (lowerBound > upperBound) {
            int t = lowerBound;
            lowerBound = upperBound;
            upperBound = t;
        }

        rnd = rand();
        int range = upperBound - lowerBound;
        return (int) ((long) lowerBound + ((((long) range) * rnd) >> 31));
    }

    /**
     * Example: the triangle (0,0), (1000,0), (0,1000) and the point (200,300) give cross products
     * 300000, 500000 and 200000, all positive, so the point is inside.
     */
    static boolean pointInTriangle(int px, int py, int p1x, int p1y, int p2x, int p2y, int p3x, int p3y) {


        // fAB, fBC and fCA are cross products whose sign tells which side of each edge line the
        // point lies on.
        long fAB = (py - p1y) * (p2x - p1x) - (px - p1x) * (p2y - p1y);


        long fBC = (py - p2y) * (p3x - p2x) - (px - p2x) * (p3y - p2y);

        long fCA = (py - p3y) * (p1x - p3x) - (px - p3x) * (p1y - p3y);


        // Inside requires all three products to share one nonzero sign: the first flag compares
        // fAB with fBC, and the second compares fBC with fCA.
        boolean bP1_P2_P3 = !((fAB * fBC) <= 0);
        boolean bP3_P1_P2 = !((fBC * fCA) <= 0);


        // If any product is within 5000 of zero, in the same squared units, the point is near an
        // edge line and the sign result is replaced below.
        final int threshold = 5000;


        boolean collinear = ((fBC < threshold && fBC > -threshold) ||
                (fAB < threshold && fAB > -threshold) ||
                (fCA < threshold && fCA > -threshold)) ? true : false;

        boolean inTri = bP1_P2_P3 && bP3_P1_P2;

        // Even-odd test: c flips for each edge whose y-span holds py and whose crossing x lies
        // right of px. The span is half-open, so a shared vertex counts once. Horizontal edges
        // never pass the y check, so their division is skipped.
        if (collinear) {
            boolean c = false;
            if (((p1y <= py && py < p3y) || (p3y <= py && py < p1y)) &&
                    (px < (p3x - p1x) * (py - p1y) / (p3y - p1y) + p1x))
                c = !c;
            if (((p2y <= py && py < p1y) || (p1y <= py && py < p2y)) &&
                    (px < (p1x - p2x) * (py - p2y) / (p1y - p2y) + p2x))
                c = !c;
            if (((p3y <= py && py < p2y) || (p2y <= py && py < p3y)) &&
                    (px < (py - p3y) * (p2x - p3x) / (p2y - p3y) + p3x))
                c = !c;

            inTri = c;
        }

        return inTri;

    }

    /**
     * Splits the quad along the p2-p3 diagonal into triangles p1 p2 p3 and p2 p4 p3, so p1 and p4
     * must be opposite corners. The second test runs only when the first fails.
     */
    static boolean pointInRectangle(int px, int py, int p1x, int p1y,
                                    int p2x, int p2y,
                                    int p3x, int p3y,
                                    int p4x, int p4y) {

        boolean in = pointInTriangle(px, py, p1x, p1y, p2x, p2y, p3x, p3y);
        if (!in)
            in = pointInTriangle(px, py, p2x, p2y, p4x, p4y, p3x, p3y);
        return in;
    }

    /**
     * Direction vectors have unit length in 4096 units. The offset from the screen origin to the
     * point is split into depth dz along viewDir, then its right and up components after removing
     * the earlier parts. A depth of nearView or less yields minus twice the screen size on each
     * axis. Otherwise x = scrSizeX * dx * nearView * 128 / (nearWidth * dz), and y is computed
     * likewise.
     */
    public static void getScrCoorFrom3D(int nearView, int nearWidth, int nearHeight, int scrSizeX, int scrSizeY,
                                 int viewDirX, int viewDirY, int viewDirZ,
                                 int upDirX, int upDirY, int upDirZ,
                                 int rightDirX, int rightDirY, int rightDirZ,
                                 int originOfScrX, int originOfScrY, int originOfScrZ,
                                 int ptX, int ptY, int ptZ) {

        int vecFromPtToEye_x = ptX - originOfScrX;
        int vecFromPtToEye_y = ptY - originOfScrY;
        int vecFromPtToEye_z = ptZ - originOfScrZ;
        int dz = ((vecFromPtToEye_x * viewDirX) >> 12) + ((vecFromPtToEye_y * viewDirY) >> 12)
                + ((vecFromPtToEye_z * viewDirZ) >> 12);
        if (dz <= nearView) {
            s_viewportX = -(scrSizeX << 1);
            s_viewportY = -(scrSizeY << 1);
            return;
        }

        int ax = (viewDirX * dz) >> 12;
        int ay = (viewDirY * dz) >> 12;
        int az = (viewDirZ * dz) >> 12;

        int bx = vecFromPtToEye_x - ax;
        int by = vecFromPtToEye_y - ay;
        int bz = vecFromPtToEye_z - az;

        int dx = ((bx * rightDirX) >> 12) + ((by * rightDirY) >> 12) + ((bz * rightDirZ) >> 12);

        int cx = (rightDirX * dx) >> 12;
        int cy = (rightDirY * dx) >> 12;
        int cz = (rightDirZ * dx) >> 12;

        int gX = ((vecFromPtToEye_x - (ax + cx)) * upDirX) >> 12;
        int gY = ((vecFromPtToEye_y - (ay + cy)) * upDirY) >> 12;

        int gZ = ((vecFromPtToEye_z - (az + cz)) * upDirZ) >> 12;
        int dy = gX + gY + gZ;

        s_viewportX = (((scrSizeX * dx * nearView) << 7) / (nearWidth * dz));
        s_viewportY = (((nearView * dy * scrSizeY) << 7) / (nearHeight * dz));
    }


    /**
     * Inverse of getScrCoorFrom3D at a fixed depth of 100 * nearView. It steps that far along
     * viewDir, then across and up by the screen offsets, rescaled by the matching 128 and
     * nearWidth or nearHeight factors.
     */
    public static void get3DFromScrCoor(int nearView, int nearWidth, int nearHeight, int scrSizeX, int scrSizeY,
                                 int viewDirX, int viewDirY, int viewDirZ,
                                 int upDirX, int upDirY, int upDirZ,
                                 int rightDirX, int rightDirY, int rightDirZ,
                                 int originOfScrX, int originOfScrY, int originOfScrZ,
                                 int scrCoorX, int scrCoorY)
    {
        int viewSizeZ = 100;
        int i, j;
        int asrDir_x, asrDir_y, asrDir_z;
        i = viewSizeZ * nearView;
        asrDir_x = (i * viewDirX) >> 12;
        asrDir_y = (i * viewDirY) >> 12;
        asrDir_z = (i * viewDirZ) >> 12;

        // i is reused here: it held the depth, and now holds the rightward distance that matches
        // scrCoorX at that depth.
        i = ((viewSizeZ * scrCoorX * nearWidth / scrSizeX) >> 7);
        int ix = (i * rightDirX) >> 12;
        int iy = (i * rightDirY) >> 12;
        int iz = (i * rightDirZ) >> 12;

        j = ((viewSizeZ * scrCoorY * nearHeight / scrSizeY) >> 7);

        int jx = (j * upDirX) >> 12;
        int jy = (j * upDirY) >> 12;
        int jz = (j * upDirZ) >> 12;

        s_3DPosX = originOfScrX + asrDir_x + ix + jx;
        s_3DPosY = originOfScrY + asrDir_y + iy + jy;
        s_3DPosZ = originOfScrZ + asrDir_z + iz + jz;

    }

    /**
     * Treats AB and CD as segments: numerator / denominator is the position along AB and
     * numeratorS / denominator the position along CD. Both must lie in 0..1, which is checked
     * against denominator without dividing, with the comparisons reversed when denominator is
     * negative. Touching endpoints count. Example: (0,0)-(10,10) against (0,10)-(10,0) gives -200,
     * -100 and -100, both positions 0.5, so the result is true.
     */
    public static boolean IntersectionOfTwoLines(int aX, int aY,
                                          int bX, int bY,
                                          int cX, int cY,
                                          int dX, int dY)
    {
        int numerator, numeratorS;
        int denominator = ((bX - aX) * (dY - cY)) - ((bY - aY) * (dX - cX));

        if (denominator == 0) {
            /*  Lines are parallel or have infinite intersection points	*/
            return (false);
        }
        numerator = (((aY - cY) * (dX - cX)) - ((aX - cX) * (dY - cY)));
        numeratorS = (((aY - cY) * (bX - aX)) - ((aX - cX) * (bY - aY)));

        if (denominator > 0) {
            if (numerator < 0 || numerator > denominator || numeratorS < 0 ||
                    numeratorS > denominator) {
                return (false);
            }
        } else if (denominator > numerator || numerator > 0 || denominator > numeratorS ||
                numeratorS > 0) {
            return (false);
        }
        return (true);
    }


    /**
     * Approximates nDivident / nDivisor by a multiply with invTable. Larger divisors drop low bits
     * so the index stays small, and the final shift grows by the same count: 14 at base, then 16,
     * 22 and 28 after dropping 2, 8 and 14 bits. A negative divisor uses the entry for its
     * magnitude and negates the result. The product is formed in a long before the shift.
     */
    static public int DivF(int nDivident, int nDivisor)
    {
        if (nDivisor < 0) {
            if (nDivisor > -65536) {
                return -(int) (((long) nDivident * ((long) invTable[-nDivisor])) >> 14);
            } else if (nDivisor > -(256 * 256 * 4)) {
                return -(int) (((long) nDivident * ((long) invTable[-(nDivisor >> 2)])) >> 16);
            } else if (nDivisor > -(256 * 256 * 256)) {
                return -(int) (((long) nDivident * ((long) invTable[-(nDivisor >> 8)])) >> 22);
            }
            return -(int) (((long) nDivident * ((long) invTable[-(nDivisor >> 14)])) >> 28);
        }

        if (nDivisor < 65536) {
            return (int) (((long) nDivident * ((long) invTable[nDivisor])) >> 14);
        } else if (nDivisor < (256 * 256 * 4)) {
            return (int) (((long) nDivident * ((long) invTable[nDivisor >> 2])) >> 16);
        } else if (nDivisor < (256 * 256 * 256)) {
            return (int) (((long) nDivident * ((long) invTable[nDivisor >> 8])) >> 22);
        }

        return (int) (((long) nDivident * ((long) invTable[nDivisor >> 14])) >> 28);
    }


}
