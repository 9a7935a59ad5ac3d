/*
 * Defines 130 int constants that number letter slots from 0 to 129 in five back-to-back blocks of
 * 26: lowercase a–z, uppercase A–Z, then a second lowercase run, a second uppercase run and a
 * third lowercase run. There are no methods or instances, only values for callers to read. Each is
 * a static final int set from constants, so the compiler copies the number into every class that
 * uses it. A changed value therefore only takes effect in callers that are recompiled.
 */
package com.sybenor.sybenor;

/**
 * Every block keeps alphabet order, so a letter's value minus its block's A value gives its
 * zero-based alphabet position.
 */
public class LetterIndex {
     /**
      * The first block starts at zero, so each value is the letter's zero-based alphabet position,
      * for example LOWER_D = 3 and LOWER_Z = 25.
      */
     public final static int    LOWER_A = 0
                                ,LOWER_B = 1
                                ,LOWER_C = 2
                                ,LOWER_D = 3
                                ,LOWER_E = 4
                                ,LOWER_F = 5
                                ,LOWER_G = 6
                                ,LOWER_H = 7
                                ,LOWER_I = 8
                                ,LOWER_J = 9
                                ,LOWER_K = 10
                                ,LOWER_L = 11
                                ,LOWER_M = 12
                                ,LOWER_N = 13
                                ,LOWER_O = 14
                                ,LOWER_P = 15
                                ,LOWER_Q = 16
                                ,LOWER_R = 17
                                ,LOWER_S = 18
                                ,LOWER_T = 19
                                ,LOWER_U = 20
                                ,LOWER_V = 21
                                ,LOWER_W = 22
                                ,LOWER_X = 23
                                ,LOWER_Y = 24
                                ,LOWER_Z = 25;

    /**
     * The uppercase block follows directly, with each letter 26 above its lowercase partner:
     * UPPER_D = 3 + 26 = 29, and UPPER_Z = 51 ends the block.
     */
    public final static int    UPPER_A = 26
                                ,UPPER_B = 27
                                ,UPPER_C = 28
                                ,UPPER_D = 29
                                ,UPPER_E = 30
                                ,UPPER_F = 31
                                ,UPPER_G = 32
                                ,UPPER_H = 33
                                ,UPPER_I = 34
                                ,UPPER_J = 35
                                ,UPPER_K = 36
                                ,UPPER_L = 37
                                ,UPPER_M = 38
                                ,UPPER_N = 39
                                ,UPPER_O = 40
                                ,UPPER_P = 41
                                ,UPPER_Q = 42
                                ,UPPER_R = 43
                                ,UPPER_S = 44
                                ,UPPER_T = 45
                                ,UPPER_U = 46
                                ,UPPER_V = 47
                                ,UPPER_W = 48
                                ,UPPER_X = 49
                                ,UPPER_Y = 50
                                ,UPPER_Z = 51;


    /**
     * This block is anchored to LOWER_Z rather than to the end of the uppercase block. 25 + 27 =
     * 52 equals UPPER_Z + 1 only while the uppercase block still ends at 51. Each later letter is
     * an offset from LOWER_A_2, so LOWER_Z_2 = 52 + 25 = 77.
     */
    public static final int LOWER_A_2 = LOWER_Z + 27
            ,LOWER_B_2 = LOWER_A_2+1
            ,LOWER_C_2 = LOWER_A_2+2
            ,LOWER_D_2 = LOWER_A_2+3
            ,LOWER_E_2 = LOWER_A_2+4
            ,LOWER_F_2 = LOWER_A_2+5
            ,LOWER_G_2 = LOWER_A_2+6
            ,LOWER_H_2 = LOWER_A_2+7
            ,LOWER_I_2 = LOWER_A_2+8
            ,LOWER_J_2 = LOWER_A_2+9
            ,LOWER_K_2 = LOWER_A_2+10
            ,LOWER_L_2 = LOWER_A_2+11
            ,LOWER_M_2 = LOWER_A_2+12
            ,LOWER_N_2 = LOWER_A_2+13
            ,LOWER_O_2 = LOWER_A_2+14
            ,LOWER_P_2 = LOWER_A_2+15
            ,LOWER_Q_2 = LOWER_A_2+16
            ,LOWER_R_2 = LOWER_A_2+17
            ,LOWER_S_2 = LOWER_A_2+18
            ,LOWER_T_2 = LOWER_A_2+19
            ,LOWER_U_2 = LOWER_A_2+20
            ,LOWER_V_2 = LOWER_A_2+21
            ,LOWER_W_2 = LOWER_A_2+22
            ,LOWER_X_2 = LOWER_A_2+23
            ,LOWER_Y_2 = LOWER_A_2+24
            ,LOWER_Z_2 = LOWER_A_2+25;

    /**
     * Chained on the block before it, this block starts at 77 + 1 = 78 and ends at UPPER_Z_2 =
     * 103. Each letter is its first-block uppercase value plus 52, as in UPPER_D_2 = 78 + 3 = 81 =
     * 29 + 52.
     */
    public static final int UPPER_A_2 = LOWER_Z_2 + 1
            ,UPPER_B_2 = UPPER_A_2+1
            ,UPPER_C_2 = UPPER_A_2+2
            ,UPPER_D_2 = UPPER_A_2+3
            ,UPPER_E_2 = UPPER_A_2+4
            ,UPPER_F_2 = UPPER_A_2+5
            ,UPPER_G_2 = UPPER_A_2+6
            ,UPPER_H_2 = UPPER_A_2+7
            ,UPPER_I_2 = UPPER_A_2+8
            ,UPPER_J_2 = UPPER_A_2+9
            ,UPPER_K_2 = UPPER_A_2+10
            ,UPPER_L_2 = UPPER_A_2+11
            ,UPPER_M_2 = UPPER_A_2+12
            ,UPPER_N_2 = UPPER_A_2+13
            ,UPPER_O_2 = UPPER_A_2+14
            ,UPPER_P_2 = UPPER_A_2+15
            ,UPPER_Q_2 = UPPER_A_2+16
            ,UPPER_R_2 = UPPER_A_2+17
            ,UPPER_S_2 = UPPER_A_2+18
            ,UPPER_T_2 = UPPER_A_2+19
            ,UPPER_U_2 = UPPER_A_2+20
            ,UPPER_V_2 = UPPER_A_2+21
            ,UPPER_W_2 = UPPER_A_2+22
            ,UPPER_X_2 = UPPER_A_2+23
            ,UPPER_Y_2 = UPPER_A_2+24
            ,UPPER_Z_2 = UPPER_A_2+25;


    /**
     * The last block runs from 104 to LOWER_Z_3 = 129, with each letter at its first-block value
     * plus 104 (LOWER_D_3 = 107). The five blocks have no gaps or repeats, so an array of length
     * LOWER_Z_3 + 1 = 130 holds exactly one slot per constant.
     */
    public static final int LOWER_A_3 = UPPER_Z_2 + 1
            ,LOWER_B_3 = LOWER_A_3+1
            ,LOWER_C_3 = LOWER_A_3+2
            ,LOWER_D_3 = LOWER_A_3+3
            ,LOWER_E_3 = LOWER_A_3+4
            ,LOWER_F_3 = LOWER_A_3+5
            ,LOWER_G_3 = LOWER_A_3+6
            ,LOWER_H_3 = LOWER_A_3+7
            ,LOWER_I_3 = LOWER_A_3+8
            ,LOWER_J_3 = LOWER_A_3+9
            ,LOWER_K_3 = LOWER_A_3+10
            ,LOWER_L_3 = LOWER_A_3+11
            ,LOWER_M_3 = LOWER_A_3+12
            ,LOWER_N_3 = LOWER_A_3+13
            ,LOWER_O_3 = LOWER_A_3+14
            ,LOWER_P_3 = LOWER_A_3+15
            ,LOWER_Q_3 = LOWER_A_3+16
            ,LOWER_R_3 = LOWER_A_3+17
            ,LOWER_S_3 = LOWER_A_3+18
            ,LOWER_T_3 = LOWER_A_3+19
            ,LOWER_U_3 = LOWER_A_3+20
            ,LOWER_V_3 = LOWER_A_3+21
            ,LOWER_W_3 = LOWER_A_3+22
            ,LOWER_X_3 = LOWER_A_3+23
            ,LOWER_Y_3 = LOWER_A_3+24
            ,LOWER_Z_3 = LOWER_A_3+25;
}
