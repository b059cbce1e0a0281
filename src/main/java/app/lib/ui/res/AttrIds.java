/*
 * Holds thirty-one fixed int arrays, each paired with a set of named positions. The constant
 * ARRAY_n_INDEX_k always equals k and marks the k-th entry of ARRAY_n. A caller with data laid out
 * in the order of ARRAY_n can therefore read slot k by name instead of by a bare number. No
 * methods are declared. The index names are compile-time constants that Java copies into every
 * class that uses them, so callers must be recompiled when one changes; the arrays are built once,
 * when the class initializes.
 */
package app.lib.ui.res;

// Styleable attribute arrays and the positions of their entries.
public final class AttrIds {
    /**
     * The index names come in one run per array, starting with ARRAY_1. Within a run each name's
     * value is its own suffix, so the values climb from zero in step with the array's entries.
     * ARRAY_1 holds two values, so 0 and 1 are its only valid positions. A name is only meaningful
     * against its own array: ARRAY_2_INDEX_1 has the same value as ARRAY_1_INDEX_1, but the two
     * pick out different entries.
     */
    public static final int ARRAY_1_INDEX_0 = 0;
    public static final int ARRAY_1_INDEX_1 = 1;
    /**
     * ARRAY_2 has seven entries, so its names span 0 to 6. Indexing the array with 7 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ARRAY_2_INDEX_0 = 0;
    public static final int ARRAY_2_INDEX_1 = 1;
    public static final int ARRAY_2_INDEX_2 = 2;
    public static final int ARRAY_2_INDEX_3 = 3;
    public static final int ARRAY_2_INDEX_4 = 4;
    public static final int ARRAY_2_INDEX_5 = 5;
    public static final int ARRAY_2_INDEX_6 = 6;
    /**
     * ARRAY_3 holds eighteen values, but its names stop at 16. The last entry, at position 17, has
     * no name in this table and can only be reached by its literal position.
     */
    public static final int ARRAY_3_INDEX_0 = 0;
    public static final int ARRAY_3_INDEX_1 = 1;
    public static final int ARRAY_3_INDEX_2 = 2;
    public static final int ARRAY_3_INDEX_3 = 3;
    public static final int ARRAY_3_INDEX_4 = 4;
    public static final int ARRAY_3_INDEX_5 = 5;
    public static final int ARRAY_3_INDEX_6 = 6;
    public static final int ARRAY_3_INDEX_7 = 7;
    public static final int ARRAY_3_INDEX_8 = 8;
    public static final int ARRAY_3_INDEX_9 = 9;
    public static final int ARRAY_3_INDEX_10 = 10;
    public static final int ARRAY_3_INDEX_11 = 11;
    public static final int ARRAY_3_INDEX_12 = 12;
    public static final int ARRAY_3_INDEX_13 = 13;
    public static final int ARRAY_3_INDEX_14 = 14;
    public static final int ARRAY_3_INDEX_15 = 15;
    public static final int ARRAY_3_INDEX_16 = 16;
    /**
     * ARRAY_4 holds forty-two values, so valid positions run from 0 to 41. Its names cover every
     * position except 38.
     */
    public static final int ARRAY_4_INDEX_0 = 0;
    public static final int ARRAY_4_INDEX_1 = 1;
    public static final int ARRAY_4_INDEX_2 = 2;
    public static final int ARRAY_4_INDEX_3 = 3;
    public static final int ARRAY_4_INDEX_4 = 4;
    public static final int ARRAY_4_INDEX_5 = 5;
    public static final int ARRAY_4_INDEX_6 = 6;
    public static final int ARRAY_4_INDEX_7 = 7;
    public static final int ARRAY_4_INDEX_8 = 8;
    public static final int ARRAY_4_INDEX_9 = 9;
    public static final int ARRAY_4_INDEX_10 = 10;
    public static final int ARRAY_4_INDEX_11 = 11;
    public static final int ARRAY_4_INDEX_12 = 12;
    public static final int ARRAY_4_INDEX_13 = 13;
    public static final int ARRAY_4_INDEX_14 = 14;
    public static final int ARRAY_4_INDEX_15 = 15;
    public static final int ARRAY_4_INDEX_16 = 16;
    public static final int ARRAY_4_INDEX_17 = 17;
    public static final int ARRAY_4_INDEX_18 = 18;
    public static final int ARRAY_4_INDEX_19 = 19;
    public static final int ARRAY_4_INDEX_20 = 20;
    public static final int ARRAY_4_INDEX_21 = 21;
    public static final int ARRAY_4_INDEX_22 = 22;
    public static final int ARRAY_4_INDEX_23 = 23;
    public static final int ARRAY_4_INDEX_24 = 24;
    public static final int ARRAY_4_INDEX_25 = 25;
    public static final int ARRAY_4_INDEX_26 = 26;
    public static final int ARRAY_4_INDEX_27 = 27;
    public static final int ARRAY_4_INDEX_28 = 28;
    public static final int ARRAY_4_INDEX_29 = 29;
    public static final int ARRAY_4_INDEX_30 = 30;
    public static final int ARRAY_4_INDEX_31 = 31;
    public static final int ARRAY_4_INDEX_32 = 32;
    public static final int ARRAY_4_INDEX_33 = 33;
    public static final int ARRAY_4_INDEX_34 = 34;
    public static final int ARRAY_4_INDEX_35 = 35;
    public static final int ARRAY_4_INDEX_36 = 36;
    public static final int ARRAY_4_INDEX_37 = 37;
    /**
     * The name after INDEX_37 is INDEX_39, and its value is still 39. Names keep the array's real
     * positions rather than closing the gap. For example, ARRAY_4[ARRAY_4_INDEX_39] is 2130969594,
     * the fortieth value.
     */
    public static final int ARRAY_4_INDEX_39 = 39;
    public static final int ARRAY_4_INDEX_40 = 40;
    public static final int ARRAY_4_INDEX_41 = 41;
    /**
     * ARRAY_5 has seven entries, and every position from 0 to 6 has a name.
     */
    public static final int ARRAY_5_INDEX_0 = 0;
    public static final int ARRAY_5_INDEX_1 = 1;
    public static final int ARRAY_5_INDEX_2 = 2;
    public static final int ARRAY_5_INDEX_3 = 3;
    public static final int ARRAY_5_INDEX_4 = 4;
    public static final int ARRAY_5_INDEX_5 = 5;
    public static final int ARRAY_5_INDEX_6 = 6;
    /**
     * ARRAY_6 has two entries, ARRAY_7 has three, ARRAY_8 has two and ARRAY_9 has one. Each of
     * these small runs names all of its array's positions.
     */
    public static final int ARRAY_6_INDEX_0 = 0;
    public static final int ARRAY_6_INDEX_1 = 1;
    public static final int ARRAY_7_INDEX_0 = 0;
    public static final int ARRAY_7_INDEX_1 = 1;
    public static final int ARRAY_7_INDEX_2 = 2;
    public static final int ARRAY_8_INDEX_0 = 0;
    public static final int ARRAY_8_INDEX_1 = 1;
    public static final int ARRAY_9_INDEX_0 = 0;
    /**
     * ARRAY_10, ARRAY_11 and ARRAY_12 hold two, three and one values respectively, and each is
     * fully named.
     */
    public static final int ARRAY_10_INDEX_0 = 0;
    public static final int ARRAY_10_INDEX_1 = 1;
    public static final int ARRAY_11_INDEX_0 = 0;
    public static final int ARRAY_11_INDEX_1 = 1;
    public static final int ARRAY_11_INDEX_2 = 2;
    /**
     * ARRAY_13 holds twenty-one values. Its names cover 0 to 16, then 19 and 20.
     */
    public static final int ARRAY_12_INDEX_0 = 0;
    public static final int ARRAY_13_INDEX_0 = 0;
    public static final int ARRAY_13_INDEX_1 = 1;
    public static final int ARRAY_13_INDEX_2 = 2;
    public static final int ARRAY_13_INDEX_3 = 3;
    public static final int ARRAY_13_INDEX_4 = 4;
    public static final int ARRAY_13_INDEX_5 = 5;
    public static final int ARRAY_13_INDEX_6 = 6;
    public static final int ARRAY_13_INDEX_7 = 7;
    public static final int ARRAY_13_INDEX_8 = 8;
    public static final int ARRAY_13_INDEX_9 = 9;
    public static final int ARRAY_13_INDEX_10 = 10;
    public static final int ARRAY_13_INDEX_11 = 11;
    public static final int ARRAY_13_INDEX_12 = 12;
    public static final int ARRAY_13_INDEX_13 = 13;
    public static final int ARRAY_13_INDEX_14 = 14;
    public static final int ARRAY_13_INDEX_15 = 15;
    public static final int ARRAY_13_INDEX_16 = 16;
    /**
     * After INDEX_16 the run jumps to INDEX_19, so the entries at positions 17 and 18 have no name
     * here.
     */
    public static final int ARRAY_13_INDEX_19 = 19;
    public static final int ARRAY_13_INDEX_20 = 20;
    /**
     * ARRAY_14 has three entries. Its run names all three, which makes its valid range 0 to 2.
     */
    public static final int ARRAY_14_INDEX_0 = 0;
    public static final int ARRAY_14_INDEX_1 = 1;
    public static final int ARRAY_14_INDEX_2 = 2;
    /**
     * ARRAY_15 holds ten values. Its names start at 1 and skip 5, so positions 0 and 5 have no
     * name, while 1 to 4 and 6 to 9 do.
     */
    public static final int ARRAY_15_INDEX_1 = 1;
    public static final int ARRAY_15_INDEX_2 = 2;
    public static final int ARRAY_15_INDEX_3 = 3;
    public static final int ARRAY_15_INDEX_4 = 4;
    public static final int ARRAY_15_INDEX_6 = 6;
    public static final int ARRAY_15_INDEX_7 = 7;
    public static final int ARRAY_15_INDEX_8 = 8;
    public static final int ARRAY_15_INDEX_9 = 9;
    /**
     * ARRAY_16 has ten entries, and every position from 0 to 9 is named.
     */
    public static final int ARRAY_16_INDEX_0 = 0;
    public static final int ARRAY_16_INDEX_1 = 1;
    public static final int ARRAY_16_INDEX_2 = 2;
    public static final int ARRAY_16_INDEX_3 = 3;
    public static final int ARRAY_16_INDEX_4 = 4;
    public static final int ARRAY_16_INDEX_5 = 5;
    public static final int ARRAY_16_INDEX_6 = 6;
    public static final int ARRAY_16_INDEX_7 = 7;
    public static final int ARRAY_16_INDEX_8 = 8;
    public static final int ARRAY_16_INDEX_9 = 9;
    /**
     * ARRAY_17 and ARRAY_18 each hold two values, and both runs name positions 0 and 1.
     */
    public static final int ARRAY_17_INDEX_0 = 0;
    public static final int ARRAY_17_INDEX_1 = 1;
    public static final int ARRAY_18_INDEX_0 = 0;
    public static final int ARRAY_18_INDEX_1 = 1;
    /**
     * ARRAY_19 through ARRAY_22 each name every one of their positions: two for ARRAY_19 and three
     * for each of the others.
     */
    public static final int ARRAY_19_INDEX_0 = 0;
    public static final int ARRAY_19_INDEX_1 = 1;
    public static final int ARRAY_20_INDEX_0 = 0;
    public static final int ARRAY_20_INDEX_1 = 1;
    public static final int ARRAY_20_INDEX_2 = 2;
    public static final int ARRAY_21_INDEX_0 = 0;
    public static final int ARRAY_21_INDEX_1 = 1;
    public static final int ARRAY_21_INDEX_2 = 2;
    public static final int ARRAY_22_INDEX_0 = 0;
    public static final int ARRAY_22_INDEX_1 = 1;
    public static final int ARRAY_22_INDEX_2 = 2;
    /**
     * ARRAY_23 and ARRAY_24 are single-value arrays, so 0 is their only valid position.
     */
    public static final int ARRAY_23_INDEX_0 = 0;
    public static final int ARRAY_24_INDEX_0 = 0;
    /**
     * ARRAY_25 has ten entries and ARRAY_26 has eight. Both are fully named.
     */
    public static final int ARRAY_25_INDEX_0 = 0;
    public static final int ARRAY_25_INDEX_1 = 1;
    public static final int ARRAY_25_INDEX_2 = 2;
    public static final int ARRAY_25_INDEX_3 = 3;
    public static final int ARRAY_25_INDEX_4 = 4;
    public static final int ARRAY_25_INDEX_5 = 5;
    public static final int ARRAY_25_INDEX_6 = 6;
    public static final int ARRAY_25_INDEX_7 = 7;
    public static final int ARRAY_25_INDEX_8 = 8;
    public static final int ARRAY_25_INDEX_9 = 9;
    public static final int ARRAY_26_INDEX_0 = 0;
    public static final int ARRAY_26_INDEX_1 = 1;
    public static final int ARRAY_26_INDEX_2 = 2;
    public static final int ARRAY_26_INDEX_3 = 3;
    public static final int ARRAY_26_INDEX_4 = 4;
    public static final int ARRAY_26_INDEX_5 = 5;
    public static final int ARRAY_26_INDEX_6 = 6;
    public static final int ARRAY_26_INDEX_7 = 7;
    /**
     * ARRAY_27 has twenty-six entries, and names run unbroken from 0 to 25.
     */
    public static final int ARRAY_27_INDEX_0 = 0;
    public static final int ARRAY_27_INDEX_1 = 1;
    public static final int ARRAY_27_INDEX_2 = 2;
    public static final int ARRAY_27_INDEX_3 = 3;
    public static final int ARRAY_27_INDEX_4 = 4;
    public static final int ARRAY_27_INDEX_5 = 5;
    public static final int ARRAY_27_INDEX_6 = 6;
    public static final int ARRAY_27_INDEX_7 = 7;
    public static final int ARRAY_27_INDEX_8 = 8;
    public static final int ARRAY_27_INDEX_9 = 9;
    public static final int ARRAY_27_INDEX_10 = 10;
    public static final int ARRAY_27_INDEX_11 = 11;
    public static final int ARRAY_27_INDEX_12 = 12;
    public static final int ARRAY_27_INDEX_13 = 13;
    public static final int ARRAY_27_INDEX_14 = 14;
    public static final int ARRAY_27_INDEX_15 = 15;
    public static final int ARRAY_27_INDEX_16 = 16;
    public static final int ARRAY_27_INDEX_17 = 17;
    public static final int ARRAY_27_INDEX_18 = 18;
    public static final int ARRAY_27_INDEX_19 = 19;
    public static final int ARRAY_27_INDEX_20 = 20;
    public static final int ARRAY_27_INDEX_21 = 21;
    public static final int ARRAY_27_INDEX_22 = 22;
    public static final int ARRAY_27_INDEX_23 = 23;
    public static final int ARRAY_27_INDEX_24 = 24;
    public static final int ARRAY_27_INDEX_25 = 25;
    /**
     * ARRAY_28 holds twenty-two values, but only thirteen positions are named: 0 to 3, 5 to 10,
     * 12, 17 and 19. Positions 4, 11, 13 to 16, 18, 20 and 21 can only be reached by literal
     * number.
     */
    public static final int ARRAY_28_INDEX_0 = 0;
    public static final int ARRAY_28_INDEX_1 = 1;
    public static final int ARRAY_28_INDEX_2 = 2;
    public static final int ARRAY_28_INDEX_3 = 3;
    public static final int ARRAY_28_INDEX_5 = 5;
    public static final int ARRAY_28_INDEX_6 = 6;
    public static final int ARRAY_28_INDEX_7 = 7;
    public static final int ARRAY_28_INDEX_8 = 8;
    public static final int ARRAY_28_INDEX_9 = 9;
    public static final int ARRAY_28_INDEX_10 = 10;
    public static final int ARRAY_28_INDEX_12 = 12;
    public static final int ARRAY_28_INDEX_17 = 17;
    public static final int ARRAY_28_INDEX_19 = 19;
    /**
     * ARRAY_29 is a single-value array.
     */
    public static final int ARRAY_29_INDEX_0 = 0;
    /**
     * ARRAY_30 is the largest array, with sixty-five values. Its names cover 0 to 54 and 57 to 64.
     */
    public static final int ARRAY_30_INDEX_0 = 0;
    public static final int ARRAY_30_INDEX_1 = 1;
    public static final int ARRAY_30_INDEX_2 = 2;
    public static final int ARRAY_30_INDEX_3 = 3;
    public static final int ARRAY_30_INDEX_4 = 4;
    public static final int ARRAY_30_INDEX_5 = 5;
    public static final int ARRAY_30_INDEX_6 = 6;
    public static final int ARRAY_30_INDEX_7 = 7;
    public static final int ARRAY_30_INDEX_8 = 8;
    public static final int ARRAY_30_INDEX_9 = 9;
    public static final int ARRAY_30_INDEX_10 = 10;
    public static final int ARRAY_30_INDEX_11 = 11;
    public static final int ARRAY_30_INDEX_12 = 12;
    public static final int ARRAY_30_INDEX_13 = 13;
    public static final int ARRAY_30_INDEX_14 = 14;
    public static final int ARRAY_30_INDEX_15 = 15;
    public static final int ARRAY_30_INDEX_16 = 16;
    public static final int ARRAY_30_INDEX_17 = 17;
    public static final int ARRAY_30_INDEX_18 = 18;
    public static final int ARRAY_30_INDEX_19 = 19;
    public static final int ARRAY_30_INDEX_20 = 20;
    public static final int ARRAY_30_INDEX_21 = 21;
    public static final int ARRAY_30_INDEX_22 = 22;
    public static final int ARRAY_30_INDEX_23 = 23;
    public static final int ARRAY_30_INDEX_24 = 24;
    public static final int ARRAY_30_INDEX_25 = 25;
    public static final int ARRAY_30_INDEX_26 = 26;
    public static final int ARRAY_30_INDEX_27 = 27;
    public static final int ARRAY_30_INDEX_28 = 28;
    public static final int ARRAY_30_INDEX_29 = 29;
    public static final int ARRAY_30_INDEX_30 = 30;
    public static final int ARRAY_30_INDEX_31 = 31;
    public static final int ARRAY_30_INDEX_32 = 32;
    public static final int ARRAY_30_INDEX_33 = 33;
    public static final int ARRAY_30_INDEX_34 = 34;
    public static final int ARRAY_30_INDEX_35 = 35;
    public static final int ARRAY_30_INDEX_36 = 36;
    public static final int ARRAY_30_INDEX_37 = 37;
    public static final int ARRAY_30_INDEX_38 = 38;
    public static final int ARRAY_30_INDEX_39 = 39;
    public static final int ARRAY_30_INDEX_40 = 40;
    public static final int ARRAY_30_INDEX_41 = 41;
    public static final int ARRAY_30_INDEX_42 = 42;
    public static final int ARRAY_30_INDEX_43 = 43;
    public static final int ARRAY_30_INDEX_44 = 44;
    public static final int ARRAY_30_INDEX_45 = 45;
    public static final int ARRAY_30_INDEX_46 = 46;
    public static final int ARRAY_30_INDEX_47 = 47;
    public static final int ARRAY_30_INDEX_48 = 48;
    public static final int ARRAY_30_INDEX_49 = 49;
    public static final int ARRAY_30_INDEX_50 = 50;
    public static final int ARRAY_30_INDEX_51 = 51;
    public static final int ARRAY_30_INDEX_52 = 52;
    public static final int ARRAY_30_INDEX_53 = 53;
    public static final int ARRAY_30_INDEX_54 = 54;
    /**
     * INDEX_57 follows INDEX_54 directly, so positions 55 and 56 have no name. Those entries hold
     * 2130969585 and 2130969588.
     */
    public static final int ARRAY_30_INDEX_57 = 57;
    public static final int ARRAY_30_INDEX_58 = 58;
    public static final int ARRAY_30_INDEX_59 = 59;
    public static final int ARRAY_30_INDEX_60 = 60;
    public static final int ARRAY_30_INDEX_61 = 61;
    public static final int ARRAY_30_INDEX_62 = 62;
    public static final int ARRAY_30_INDEX_63 = 63;
    public static final int ARRAY_30_INDEX_64 = 64;
    /**
     * ARRAY_31 has three entries, and all three positions are named.
     */
    public static final int ARRAY_31_INDEX_0 = 0;
    public static final int ARRAY_31_INDEX_1 = 1;
    public static final int ARRAY_31_INDEX_2 = 2;
    /**
     * Every array below lists its values in ascending numeric order. An entry's position, not its
     * value, is what the matching index names refer to. Inserting or removing a value shifts every
     * later position, and each affected name would then point at a different entry. ARRAY_1 holds
     * two consecutive values.
     */
    public static final int[] ARRAY_1 = {2130969263, 2130969264};
    /**
     * Seven values, read through ARRAY_2_INDEX_0 to ARRAY_2_INDEX_6.
     */
    public static final int[] ARRAY_2 = {2130968638, 2130968648, 2130968650, 2130969137, 2130969350, 2130969419, 2130969865};
    /**
     * Because the order is ascending, the two eight-digit values come before the ten-digit ones.
     * The pair 2130969585, 2130969588 closes the array at positions 16 and 17.
     */
    public static final int[] ARRAY_3 = {16843039, 16843840, 2130968646, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968666, 2130968667, 2130968668, 2130969112, 2130969430, 2130969432, 2130969433, 2130969436, 2130969585, 2130969588};
    /**
     * This array has forty-two values. The pair 2130969585, 2130969588 sits at positions 37 and
     * 38, which puts the unnamed position 38 on its second value.
     */
    public static final int[] ARRAY_4 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968737, 2130968738, 2130968741, 2130968742, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968759, 2130968760, 2130968761, 2130968763, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130969002, 2130969127, 2130969140, 2130969144, 2130969539, 2130969585, 2130969588, 2130969594, 2130969754, 2130969758};
    /**
     * Seven values, all in the ten-digit range.
     */
    public static final int[] ARRAY_5 = {2130968736, 2130968755, 2130968756, 2130968757, 2130969583, 2130969600, 2130969601};
    public static final int[] ARRAY_6 = {2130968772, 2130968775};
    /**
     * Its first and last values are each one more than ARRAY_6[1] and ARRAY_6[0]. Its middle
     * value, 2130969342, is the only entry of ARRAY_23.
     */
    public static final int[] ARRAY_7 = {2130968773, 2130969342, 2130969584};
    public static final int[] ARRAY_8 = {2130968658, 2130968659};
    /**
     * Holds just the first value of ARRAY_8, so ARRAY_9[0] == ARRAY_8[0].
     */
    public static final int[] ARRAY_9 = {2130968658};
    public static final int[] ARRAY_10 = {2130969182, 2130969269};
    /**
     * The first two values are eight-digit and precede the single ten-digit one, as the ascending
     * order requires.
     */
    public static final int[] ARRAY_11 = {16843017, 16843264, 2130969108};
    public static final int[] ARRAY_12 = {16843296};
    /**
     * Twenty-one values. The pair 2130969585, 2130969588 sits at the unnamed positions 17 and 18.
     * Position 8 holds 2130968844, the one value missing from ARRAY_25's otherwise consecutive
     * run.
     */
    public static final int[] ARRAY_13 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968646, 2130968647, 2130968844, 2130968990, 2130969139, 2130969141, 2130969142, 2130969143, 2130969145, 2130969146, 2130969539, 2130969585, 2130969588, 2130969672, 2130969673};
    /**
     * Its last two values, 2130969583 and 2130969601, also appear in ARRAY_5, at positions 4 and
     * 6.
     */
    public static final int[] ARRAY_14 = {2130968735, 2130969583, 2130969601};
    /**
     * Ten values. The unnamed position 0 holds the only eight-digit value, 16843277.
     */
    public static final int[] ARRAY_15 = {16843277, 2130968885, 2130968886, 2130968887, 2130968888, 2130969418, 2130969498, 2130969885, 2130969886, 2130969887};
    /**
     * Its first four values are the same as ARRAY_13[1] to ARRAY_13[4].
     */
    public static final int[] ARRAY_16 = {16843191, 16843192, 16843193, 16843194, 2130969166, 2130969175, 2130969176, 2130969183, 2130969184, 2130969188};
    /**
     * ARRAY_17 and ARRAY_18 hold the same two values in the same order, but they are separate
     * array objects: == between them is false, while Arrays.equals returns true.
     */
    public static final int[] ARRAY_17 = {2130968708, 2130969861};
    public static final int[] ARRAY_18 = {2130968708, 2130969861};
    /**
     * This same pair of values also appears at positions 16–17 of ARRAY_3, 37–38 of ARRAY_4, 17–18
     * of ARRAY_13 and 55–56 of ARRAY_30.
     */
    public static final int[] ARRAY_19 = {2130969585, 2130969588};
    /**
     * ARRAY_20 and ARRAY_21 differ only at position 0. Both hold 16844159 at position 1 and
     * 2130969268 at position 2.
     */
    public static final int[] ARRAY_20 = {16843958, 16844159, 2130969268};
    public static final int[] ARRAY_21 = {16842804, 16844159, 2130969268};
    /**
     * Three ten-digit values, read through ARRAY_22_INDEX_0 to ARRAY_22_INDEX_2.
     */
    public static final int[] ARRAY_22 = {2130969411, 2130969677, 2130969780};
    /**
     * ARRAY_23 and ARRAY_24 each hold a single value, so any index other than 0 throws.
     */
    public static final int[] ARRAY_23 = {2130969342};
    public static final int[] ARRAY_24 = {2130968665};
    /**
     * These values run consecutively from 2130968839 to 2130968849, except that 2130968844 is
     * absent. That value sits in ARRAY_13 at position 8 instead.
     */
    public static final int[] ARRAY_25 = {2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849};
    /**
     * Eight values. The single eight-digit value, 16843039, comes first at position 0.
     */
    public static final int[] ARRAY_26 = {16843039, 2130968610, 2130968623, 2130968643, 2130968646, 2130968647, 2130968990, 2130969348};
    /**
     * Twenty-six values, consecutive from 2130969698 to 2130969720, then 2130969722 to 2130969724.
     * Because the names follow positions rather than values, the jump over 2130969721 leaves no
     * gap in the names.
     */
    public static final int[] ARRAY_27 = {2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969722, 2130969723, 2130969724};
    /**
     * Twenty-two values: seventeen eight-digit values followed by five ten-digit ones, with only
     * thirteen positions named.
     */
    public static final int[] ARRAY_28 = {16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16843959, 16844165, 2130969096, 2130969105, 2130969729, 2130969757, 2130969851};
    /**
     * ARRAY_29 holds a single value, at position 0.
     */
    public static final int[] ARRAY_29 = {2130969755};
    /**
     * Sixty-five values, the largest array here. Its names stop at 54 and resume at 57 around the
     * shared pair at 55 and 56, so, for example, ARRAY_30[ARRAY_30_INDEX_57] is 2130969658.
     */
    public static final int[] ARRAY_30 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969041, 2130969122, 2130969123, 2130969124, 2130969125, 2130969130, 2130969131, 2130969133, 2130969134, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969455, 2130969456, 2130969457, 2130969463, 2130969464, 2130969465, 2130969585, 2130969588, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969681, 2130969682, 2130969683};
    /**
     * Its first value, 16842804, is also the first value of ARRAY_4 and ARRAY_21.
     */
    public static final int[] ARRAY_31 = {16842804, 2130969000, 2130969001};
}
