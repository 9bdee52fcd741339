/*
 * Static launchers for three area spells; each turns a raw Power into a per-hit damage with a
 * floor and adds pooled effects to EpicDefenseMapManager.anims, which then run their own logic.
 * The cloud spell spreads thunder clouds over fixed offsets, the ice spell lays a cross of ice
 * effects centred on a tile, and the wind spell sends typhoons out in eight directions.
 */
package com.ralrelio.epicdefense.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.ralrelio.epicdefense.EpicDefenseMapManager;

public class GemMagic {
   /**
    * Offsets from the target, one cloud per row; the 23 pairs are listed twice, so each cast
    * spawns 46 clouds.
    */
   private static int[][] cloudoffset = new int[][]{{-117, -164}, {-171, -142}, {-160, -109}, {-88, -134}, {-62, -154}, {-23, -163}, {-11, -181}, {-46, -179}, {-39, -133}, {21, -155}, {-135, -136}, {-109, -107}, {76, -170}, {48, -146}, {46, -158}, {13, -124}, {50, -127}, {63, -112}, {87, -116}, {-53, -119}, {-18, -108}, {-109, -107}, {87, -145}, {-117, -164}, {-171, -142}, {-160, -109}, {-88, -134}, {-62, -154}, {-23, -163}, {-11, -181}, {-46, -179}, {-39, -133}, {21, -155}, {-135, -136}, {-109, -107}, {76, -170}, {48, -146}, {46, -158}, {13, -124}, {50, -127}, {63, -112}, {87, -116}, {-53, -119}, {-18, -108}, {-109, -107}, {87, -145}};

   public GemMagic() {
   }

   public static void ReleaseCloud(PMap map, float targetX, float targetY, int kind, int variant, int Power) {
      int power;
      // Integer division with a floor of 300: Power 2400 gives 400, Power 1200 gives 200 and is
      // raised to 300.
      if (Power / 6 > 300) {
         power = Power / 6;
      } else {
         power = 300;
      }

      for(int i = 0; i < cloudoffset.length; ++i) {
         // Each cloud has radius 45, sits 135 lower than its offset, and gets a random AniId from
         // Tool.getRandom(18), which also sets when GemMagicCloud hits.
         GemMagicCloud obj = GemMagicCloud.newObject(map, 45, targetX + cloudoffset[i][0], targetY + cloudoffset[i][1] + 135.0F, 0.0F, power, Tool.getRandom(18));
         EpicDefenseMapManager.anims.addElement(obj);
      }

   }

   public static void ReleaseIceMagic(PMap map, float targetX, float targetY, int kind, int variant, int Power) {
      int power;
      // Power/3 with a floor of 600, e.g. Power 3000 gives 1000.
      if (Power / 3 > 600) {
         power = Power / 3;
      } else {
         power = 600;
      }

      // snap the target to the centre of its tile
      float fx = (int)targetX / PMap.tileWH * PMap.tileWH + PMap.tileWH / 2;
      float fy = (int)targetY / PMap.tileWH * PMap.tileWH + PMap.tileWH / 2;

      // Type 0 moves only y and type 1 only x, giving a vertical and a horizontal line of nine
      // effects one tile apart through the centre, which is spawned twice. Math.abs(i) is the
      // AniId, so each distance from the centre gets its own action and hit frame.
      for(int type = 0; type < 2; ++type) {
         for(int i = -4; i <= 4; ++i) {
            GemMagicIce obj = GemMagicIce.newObject(map, 45, fx + i * PMap.tileWH * type, fy + (type == 0 ? 1 : 0) * (i * PMap.tileWH), 0.0F, power, Math.abs(i));
            EpicDefenseMapManager.anims.addElement(obj);
         }
      }

      if (Global.enableSound) {
         SoundPlayer.play(Sys.soundRoot + "T01.ogg", 0.5F);
      }

   }

   public static void ReleaseWindMagic(PMap map, float targetX, float targetY, int kind, int variant, int Power) {
      int power;
      // Power/10 with a floor of 100.
      if (Power / 10 > 100) {
         power = Power / 10;
      } else {
         power = 100;
      }

      // Eight typhoons at 0, 45, ... 315 degrees, each at level 3 with radius 45 and lineSpeed 3.
      for(int i = 0; i < 8; ++i) {
         GemMagicTyphoon obj = GemMagicTyphoon.newObject(map, 3, 45, targetX, targetY, 3.0F, power, i * 45);
         EpicDefenseMapManager.anims.addElement(obj);
      }

      if (Global.enableSound) {
         SoundPlayer.play(Sys.soundRoot + "T04.ogg", 0.5F);
      }

   }
}
