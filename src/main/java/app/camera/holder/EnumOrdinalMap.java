/*
 * Fills the public MAPPING table once, at class load, with case numbers 1 to 9 indexed by enum
 * ordinal.
 */
package app.camera.holder;

import util.HashHelper;

// Maps enum ordinals to switch case indices.
public abstract class EnumOrdinalMap {
   public static final int[] MAPPING;

   static {
      // The table is as long as the array ordinalValues(9) returns; any index not assigned below
      // keeps 0.
      int[] ordinals = new int[HashHelper.ordinalValues(9).length];

      try {
         ordinals[0] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[1] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         // Ordinal 6 takes case 3, so ordinals 2 to 5 take cases 4 to 7 instead of following
         // ordinal order.
         ordinals[6] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[2] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[3] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[4] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[5] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[7] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[8] = 9;
      } catch (NoSuchFieldError e) {
      }

      MAPPING = ordinals;
   }
}
