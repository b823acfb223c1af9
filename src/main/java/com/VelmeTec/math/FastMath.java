/*
 * Integer math on angles of 256 units per turn: table-based sine, cosine and angle, an integer
 * distance, and random numbers. initialize fills the static table fields from MathTables and
 * creates the random source, and must run before the table methods and nextRandom. release sets
 * those fields back to null.
 */
package com.VelmeTec.math;

import com.VelmeTec.util.math.MathTables;

import java.util.Random;

public final class FastMath implements MathTables {
    protected static Random random;
    protected static int[] sinTable;
    protected static int[] atanTable;
    protected static int[] sqrtTable;

    public static int nextRandom() {
        return random.nextInt();
    }

    public static int abs(int i) {
        return Math.abs(i);
    }

    public static int min(int i, int i2) {
        return Math.min(i, i2);
    }

    // Integer distance between two points: table-based square root, refined by Newton steps for large values.
    public static int distance(int i, int i2, int i3, int i4) {
        // Squares are taken in long, but the int cast can still wrap; abs folds a wrapped sum back
        // to positive, except Integer.MIN_VALUE, which stays negative and returns -1.
        long dx = i - i3;
        long dy = i2 - i4;
        int distSq = Math.abs((int) (dx * dx + dy * dy));
        int root;
        if (distSq < 65536) {
            if (distSq >= 256) {
                // Each band shifts distSq right by 2k bits so the index lands in 0..255, then
                // shifts the entry right by 4 - k bits, since shifting a value by 2k bits shifts
                // its root by k; e.g. 2000 gives index 125 and entry >> 2.
                if (distSq < 4096) {
                    if (distSq >= 1024) {
                        root = (sqrtTable[distSq >> 4] >> 2) + 1;
                    } else {
                        root = (sqrtTable[distSq >> 2] >> 3) + 1;
                    }
                } else if (distSq >= 16384) {
                    root = sqrtTable[distSq >> 8] + 1;
                } else {
                    root = (sqrtTable[distSq >> 6] >> 1) + 1;
                }
                // The +1 rounds the estimate up; if its square exceeds distSq, one is taken back,
                // giving the floor of the root.
                if (root * root > distSq) {
                    return root - 1;
                }
                return root;
            }
            if (distSq >= 0) {
                return sqrtTable[distSq] >> 4;
            }
            return -1;
        }
        int guess;
        // From 65536 up, the entry shifted left by k - 4 bits is a first guess, refined by the
        // Newton step (distSq / guess + guess + 1) >> 1, which is taken twice from 16777216 up.
        if (distSq < 16777216) {
            if (distSq < 1048576) {
                if (distSq >= 262144) {
                    guess = sqrtTable[distSq >> 12] << 2;
                } else {
                    guess = sqrtTable[distSq >> 10] << 1;
                }
            } else if (distSq >= 4194304) {
                guess = sqrtTable[distSq >> 16] << 4;
            } else {
                guess = sqrtTable[distSq >> 14] << 3;
            }
            root = (distSq / guess + (guess + 1)) >> 1;
            if (root * root > distSq) {
                return root - 1;
            }
            return root;
        }
        if (distSq < 268435456) {
            if (distSq >= 67108864) {
                guess = sqrtTable[distSq >> 20] << 6;
            } else {
                guess = sqrtTable[distSq >> 18] << 5;
            }
        } else if (distSq < 1073741824) {
            guess = sqrtTable[distSq >> 22] << 7;
        } else {
            guess = sqrtTable[distSq >> 24] << 8;
        }
        int refined = (distSq / guess + (guess + 1)) >> 1;
        root = (distSq / refined + (refined + 1)) >> 1;
        if (root * root > distSq) {
            return root - 1;
        }
        return root;
    }

    public static int mulSin(long j, int i) {
        // A negative angle is made positive before the low 8 bits pick the entry, so -3 and 3 read
        // entry 3; the product is then shifted right 16 bits.
        if (i < 0) {
            i = -i;
        }
        return (int) ((sinTable[i & 0xff] * j) >> 16);
    }

    public static int sin(int i) {
        if (i < 0) {
            i = -i;
        }
        return sinTable[i & 0xff];
    }

    public static int max(int i, int i2) {
        return Math.max(i, i2);
    }

    public static int mulCos(long j, int i) {
        // Cosine reads the sine entry at |64 - i|, a quarter turn away; i = 10 reads entry 54, i =
        // 100 reads entry 36.
        if (64 - i < 0) {
            i -= 64;
        } else {
            i = 64 - i;
        }
        return (int) ((sinTable[i & 0xff] * j) >> 16);
    }

    public static void initialize() {
        random = new Random();
        random.setSeed(random.nextInt());
        sinTable = SIN_TABLE;
        atanTable = ATAN_TABLE;
        sqrtTable = SQRT_TABLE;
    }

    public static int cos(int i) {
        if (64 - i < 0) {
            i -= 64;
        } else {
            i = 64 - i;
        }
        return sinTable[i & 0xff];
    }

    // Angle of the vector (i, i2), with 256 units to a full turn.
    public static int angle(int i, int i2) {
        int result = 0;
        // Other quadrants are rotated into the first by swapping and negating coordinates, adding
        // 23040 per quarter turn; the final division by 360 maps 23040 to 64. E.g. (-3, 4) becomes
        // (4, 3) plus 23040.
        if (i <= 0 || i2 < 0) {
            if (i <= 0 && i2 > 0) {
                result = 23040;
                int swap = -i;
                i = i2;
                i2 = swap;
            } else if (i < 0 && i2 <= 0) {
                i = -i;
                i2 = -i2;
                result = 46080;
            } else {
                if (i < 0 || i2 >= 0) {
                    // Reached only for (0, 0).
                    return result / 360;
                }
                result = 69120;
                int swap = i;
                i = -i2;
                i2 = swap;
            }
        }
        // Dividing the smaller coordinate by the larger keeps the 16.16 ratio at most 65536, so >>
        // 10 gives an index of 0 to 64; when i2 is larger, the angle is a quarter turn minus that
        // entry.
        if (i >= i2) {
            result += atanTable[fixedDiv(i2, i) >> 10];
        } else {
            result += 23040 - atanTable[fixedDiv(i, i2) >> 10];
        }
        return result / 360;
    }

    public static void release() {
        random = null;
        sinTable = null;
        atanTable = null;
        sqrtTable = null;
    }

    /**
     * 16.16 quotient with the signs handled apart from the magnitudes, e.g. fixedDiv(1, 2) =
     * 32768; a zero divisor gives Integer.MAX_VALUE carrying the combined sign.
     */
    private static int fixedDiv(int i, int i2) {
        int sign = 1;
        if (i < 0) {
            i = -i;
            sign = -1;
        }
        if (i2 < 0) {
            i2 = -i2;
            sign = -sign;
        }
        int quotient;
        if (i2 == 0) {
            quotient = Integer.MAX_VALUE;
        } else {
            quotient = (int) (((long) i << 16) / i2);
        }
        return sign < 0 ? -quotient : quotient;
    }
}
