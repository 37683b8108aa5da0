/*
 * Describes one dynamic track object. It holds an elevation, an optional section reference, seven
 * curve slots and a name. Each chg method stores a new value and returns the old one; a null or
 * NaN argument only reads. crDef turns this state into definition text one line per call,
 * addressed by list kind and line index, and returns null once a kind has no more lines. getCtl,
 * getItem and the static addMsk supply the masks and required item names used with it. setDef
 * fills in single properties by property number.
 */
import java.util.ArrayList;

/*
*******************************************************************************
 *   Dynamic Track Object - classe
*******************************************************************************
*/

class TSDynTrk extends TSUiD
{
   /*gVersion*/
   protected static final String IdStr = " 3.2.230 01.03.2006";

   /**
    * Returned by getCtl for indexes 0, 1 and 2. addMsk is static and can be narrowed by mskAdd for
    * every instance at once.
    */
   private static final int valMsk = 0x0672004F; // geldig
   private static final int reqMsk = 0x00600007; // verplicht
   private static       int addMsk = 0x06000008; // - toegelaten
                                                 //
   private static String[] reqNme = {"UiD", "Tracksections", "SectionIdx",
                                     "Position", "QDirection"};

   private double Elv;       // 3 hoogte
   private TSShL  Sh;        // (1)Sectie definitie(SectionIdx)
   /**
    * Indexes 0 to 4 are reached directly through chgScR; 5 and 6 are reached only as the nSta
    * alternates of 1 and 3.
    */
   private TSScL[] Sc;       // (3)Segment definities: per object
   private String Nme;

/*****************************************************************************/

   protected TSDynTrk ()
   {
      super( );
      Nme = null;
   }
/*****************************************************************************/
                                                /*nieuwe poolgroep-dynamisch*/
   protected TSDynTrk (int oId, int obSL)
   {
      super (oId, 1, obSL);
      Elv = 0.0;
      Sh = null;
      Nme= null;
      Sc = new TSScL[ 7];
      java.util.Arrays.fill( Sc, null);
      // A pool-group track starts with option 7 set.
      setOpt( 7); // alle curves
      return;
   }
/*****************************************************************************/
                                                 /*nieuw track object-cfg.dta*/
   protected TSDynTrk (TSTrkObj o)
   {
      super (o, 1);
      Elv = 0.0;
      Sh  = null;
      Nme = o.chgNme (null);
      Sc = new TSScL[ 7];
      java.util.Arrays.fill( Sc, null);
      // Only options 9, 10 and 15 are carried over from the source track object.
      if (o.isOpt (9))
         setOpt (9);
      if (o.isOpt (10))
         setOpt (10);
      if (o.isOpt (15))
         setOpt (15);
      return;
   }
/*****************************************************************************/

   protected double chgElv (double nElv)
   {
      double tmp;

      tmp = Elv;
      // Passing NaN leaves the elevation unchanged, so chgElv(Double.NaN) just reads it.
      if ( !Double.isNaN (nElv))
         Elv = nElv;
      return (tmp);
   }

   // TrkView  ( -) - object name
   // Emitter  ( -) - groupname
   //
   protected String chgNme (String nNme)
   {
      String tmps;

      tmps = Nme;
      if (nNme != null)
         Nme = nNme;
      return (tmps);
   }
/*****************************************************************************/
   // TrkView  ( -) - SCurve( n, )
   //

   protected TSScL chgScR (int nr, boolean nSta, TSScL n)
   {
      TSScL tmpn;

      // nr must be 0 to 4. With nSta, only 1 and 3 are accepted, and they map to slots 5 and 6:
      // chgScR(3, true, x) stores x in Sc[6] and returns the previous Sc[6].
      if ( (nr < 0)  ||  (nr > 4))
         return (null);
      if (Sc == null)
         return (null);
      if (nSta)
      {
         if (nr == 1)
            nr = 5;
         else if (nr == 3)
            nr = 6;
         else
            return (null);
      }
      tmpn = Sc[ nr];
      if (n != null)
         Sc[ nr] = n;
      return (tmpn);
   }
/*****************************************************************************/
   // TrkView  ( -) - SectionIdx( n, )

   protected TSShL chgShR (TSShL n)
   {
      TSShL tmpn;

      tmpn = Sh;
      // A null argument keeps the current section, so chgShR(null) is a read.
      if (n != null)
        Sh = n;
      return (tmpn);
   }
/*****************************************************************************/
          /*-*****************************************************************/
          /*   TSObject overschrijvingen                                     */
          /*-*****************************************************************/

   protected String crDef(int kind, int idx, boolean chg, boolean add)
  {
// In:
// kind: CfgL,AsmL,GrpL/EmiL,ObjL,RepL (TypID.)
// idx: index in lijst
// chg      : - poollijst          - display
//
// Out null als einde lijst, anders def. object element.
// Tabs komen reeds in de string.

      switch (kind)
      {
         default:
            return (super.crDef (kind, idx, chg, add));
         case 1: // AsmL

            // With option 8 set, no TrackSections block is written.
            if (isOpt (8))
               return (null);
            /*pool*/
            if (idx > 16) /*max   17 regels*/
               return (null);
            if (idx == 0)
               return ("\t\tTrackSections (");
            if (idx == 16)
               return ("\t\t)");
            if (idx%3 == 1)
               return ("\t\t\tTrackSection (");
            if (idx%3 == 0)
               return ("\t\t\t)");
            idx = idx/3;
            if (Sc == null || Sc[ idx] == null) /*vlak*/
               return ("\t\t\t\tSectionCurve ( "
                     + (idx%2) + " ) 4294967295 0 0");
            return (Sc[ idx].crDef (4));

         case 2: // GrpL
         { /*display + andere*/

            String s;

            if (idx > 1)/*max 2 regels*/
               return (null);
            if ( !isOpt (15))
            {
               if (idx > 0)
                  return (null);
               s = "\t\tSectionIdx ( ";
            }
            else
               s = "\t\tConfig ( ";
            // With no section set, only one line is produced. When chg is set, that line is a
            // message text instead of the default SectionIdx.
            if (Sh == null)
            { /*default config*/
               if (idx > 0)
                  return (null);
               if (chg)
                  return (TSLogg.getMsg ("TSUidD21", getUiD (0)));
               s = "\t\tSectionIdx ( 4294967280 )";
            }
            else
            {
               s += Sh.getNr( false) + " )";
            }
            if (idx == 1)
               s = "\t\tSectionIdx ( " + getInt( 0) + " )";
            return (s);
         }

         case 3: // ObjL
            /*eigenschappen*/
            if (idx > 0)
               return (null);
            // Objects list has one line, the elevation formatted by TSUtil.putFV.
            return ("\t\tElevation (" + TSUtil.putFV ( Elv, 0) + " )");

         case 5: // CfgL /*poolgroep-track*/
            // Returns null at once, so this kind gives no lines.
            return (null);
      }
   } //crDef

/*****************************************************************************/

   protected int getCtl (int idx)
   {
      switch (idx)
      {
         // Any other non-negative index gives an empty mask of 0, and a negative index gives -1.
         default:
            if (idx >= 0)
           return (0);
            return (-1);
         case 0:
            return (reqMsk);
         case 1:
            return (valMsk);
         case 2:
            return (tstMsk( addMsk));
         case 9:
            return (0x00080000);
      }
   }
/*****************************************************************************/

   protected String getItem (int idx)
   {
      // Returns one of the five required item names, or null outside 0 to 4.
      if (idx < 0)
         return (null);
      if (idx >= reqNme.length)
         return (null);
      return (reqNme[ idx]);
   }
/*****************************************************************************/

   protected String getName (boolean dflt)
   {
      // The default name and the no-option-8 case both give "Dyntrack". Otherwise option 10
      // chooses "Static" over "TrackObj".
      if (dflt)
         return ("Dyntrack");
      if ( !isOpt (8))
         return ("Dyntrack");
      if (isOpt (10))
         return ("Static");
      return ("TrackObj");
   }
/*****************************************************************************/

   protected int getVNrDef ()
   {
      return (14);
   }
/*****************************************************************************/

   protected boolean isTrack ()
   {
      return (true);
   }
/*****************************************************************************/

   protected static void mskAdd (int msk)
   {
      // An AND can only clear bits. Because the field is static, every later getCtl(2) on any
      // instance sees the narrowed mask.
      addMsk = addMsk&msk;
   }
/*****************************************************************************/

   protected String setDef (int kind, int uid)
   {
      switch (kind)
      {
         default:
            return (null);

         case  3: try
                  {
                     // The elevation is parsed from the TSUidX13 message text, and text that does
                     // not parse sets 0.0. The returned string names the property that was set.
                     Elv = Double.parseDouble( TSLogg.getMsg( "TSUidX13",
                           "", uid, kind));
                  }
                  catch (NumberFormatException e)
                  {
                     Elv = 0.0;
                  }
                  return ("DynTrack(" + uid + ")-Elevation");

         // Clears the view numbered by getVNrDef, which is 14.
         case 25: clrView( getVNrDef());
                  return ("DynTrack(" + uid + ")-VDbId");
         case 26: return ("DynTrack(" + uid + ")-StaticDetailLevel");
      } // switch

   } // setDef

/*****************************************************************************/

   protected boolean setName (ArrayList nTplA, int idx, String fx,
                              String... oth)
   {
      // Reports false only when option 8 is set.
      if (isOpt (8))
         return (false);
      return (true);
   }
/*****************************************************************************/

   protected final String toStr ()
   {
      String s;

      // Builds the base text, then the section number or "<>", the elevation, and all seven curve
      // slots in order, with "<>" for each empty slot.
      s = toStr( false) + ":" + (Sh == null ? "<>" : Sh.getNr( true)) + "," + Elv + ",[";
      for (int n=0; n<7; n++)
      {
         if (n > 0)
            s += ",";
         if (Sc == null || Sc[n] == null)
            s += "<>";
         else
            s += Sc[n].getNr( true);
      }
      s += "]}";
      return (s);
   }
} //class TSDynTrk
