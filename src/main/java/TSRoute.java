/*
 * Holds the state of one route: its base directories, names, description, start position and the
 * tables loaded for it (tiles, world quads, track section and shape tables, track nodes and items,
 * node vectors, signal data, track types, activity, path, service and traffic maps, and reference
 * object lists). Many collections are created lazily by their getters, or replaced by sizing calls
 * such as setScT, setShT, set$Type, getSig*, getTrI, getTrN and getTle, and callers then fill the
 * returned objects. setVal must run before the tile, node, item, vector and reference-list
 * accessors can do anything, since it allocates their two-slot arrays and RefT; before that they
 * return null or negative sentinels, and addList throws. getFile maps numeric codes to files under
 * the system, route or destination folder through buildFile, which may check or create
 * directories; getInfo gives path strings for many of the same codes without touching the file
 * system.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.TreeSet;

/** TS Route record
 *
 */
class TSRoute extends TSData {

  protected static String IdStr = " 3.4.00 28.01.2009";
/**
 *  Season/Weather Environment
 */
   protected static final String[] envNme = {"SpringClear","SpringRain","SpringSnow",
                                             "SummerClear","SummerRain","SummerSnow",
                                             "AutumnClear","AutumnRain","AutumnSnow",
                                             "WinterClear","WinterRain","WinterSnow"};
 /**
  *  Full Name of Route, File Name, Route ID
  */
   private String Nme,FNme,RteID;
  /**
   *    Base dirs: System, Route, Destination
   */
   private File Sys,Rte,Dst;
  /**
   *  Description lines
   */
   private String[] Desc = null;
   /**
    * Section and shape reference ranges, set by setScT and setShT: ScU is the first valid
    * reference, ScO is one past the last, and ScN starts equal to ScO but can be overwritten by
    * set$TSL. Reference n is stored at ScT[n-ScU]; the Sh fields work the same way for ShT.
    */
   private int ScN,ScU,ScO, ShN,ShU,ShO;
  /**
   *  Source folder
   */
   private File Src;
   /**
    *  Position
    */
   private TSQPos Pos;
  /**
   *  Tile lists
   *  [0] = TDB
   *  [1] = LO_TDB
   */
   private TreeSet<TSTile>[] TleT = null;
  /**
   *  QuadTree-Definition
   */
   private TreeSet<TSQuad> QDef;
  /**
   *  Track Section Definitions
   */
    private TSScL[] ScT = null;
    /**
     * Single section slot, read and replaced only through chgScR.
     */
    private TSScL   Sc;
  /**
   *  Track Shape Definitions
   */
    private TSShL[] ShT = null;
    /**
     * Single shape slot, read and replaced only through chgShR.
     */
    private TSShL   Sh;
 /**
  *  Track Nodes
  *  [0] = TrPin
  *  [1] = TrVNodes
  */
   private ArrayList<TSTrNde>[] TrNdeT   = null;
  /**
   *  Track Items
   *  [0] = track items
   *  [1] = road items
   */
   private ArrayList<TSTrItm>[] TrItmT = null;
  /**
   *  Node vectors
   *  [0] = PointPos
   *  [1] = PointVct
   */
   private ArrayList<TSVector>[] NdeT = null;
  /**
   *  Signal Heads List
   */
   private ArrayList<TSSigSh> SigShT;
  /**
   *  Signal Types List
   */
   private ArrayList<TSSigTyp> SigTT;
  /**
   *  Signal Items List
   */
   private ArrayList<TSSigLTx> SigLTx;  // Signal-Items
   private ArrayList<TSSigLgt> SigLT;   // Signal-Objects
   /**
    * Created only by getSigF, and only when a positive size is given.
    */
   private LinkedHashMap<String,TSSigFle> SigFle; // Signal-Config file names
  /**
   *  Track Types List
   */
   private TStType[] tType = null;
  /**
   *  Activities List
   */
   private TreeMap<String,TSAct> Act;
  /**
   *  Paths List
   */
   private TreeMap<String,TSPath> Pat;
  /**
   *  Services List
   */
   private TreeMap<String,TSSrv> Srv;
  /**
   *  Traffic List
   */
   private TreeMap<String,TSTrf> Trf;
  /**
   *  Reference-Items List
   */
   private LinkedHashMap<String,TSObjLst> RefT;

/** New Constructor
 */
       protected TSRoute ()
   {
   // Leaves every field null or zero; the full constructor builds on it.
   super (3);
   }

/** New Constructor
 *  @param   Nm - Route/File Name
 *  @param   System  - System-Path
 *  @param   RtePath - Route-Path
 *  @param   TargetPath - Destination-Path   (may be null)
 *  @param   SourcePath - Source-Path  (may be null)
 */
   protected TSRoute (final String Nm, final File System,final File RtePath,
                                       final File TargetPath, final File SourcePath)
   {
   this ();
   // Nme and FNme both start as Nm, so Nm must not be null; setVal later replaces FNme and RteID,
   // which stays "?" until then or until chgRte.
   Nme = new String (Nm);
   RteID = "?";
   FNme = new String (Nm);
   Sys = System;
   Rte = RtePath;
   Dst = TargetPath;
   Src = SourcePath;
   }
/**
 *  Build Filename
 *  @param start - start file
 *  @param name  - filename
 *  @param mode  - divisible by 2 = check the path itself, otherwise its parent dir
 *                 divisible by 3 = return null if missing
 *                 divisible by 5 = return the file even if missing
 *                 else           = create the missing dirs
 */
       private static final File buildFile (final File start, final String name, final int mode)
   {
   // A null base directory gives null for every mode, so codes based on an unset folder resolve to
   // null in getFile.
   if (start == null)    return null;
   final File fle = new File (start,name);
   File chk = fle;
   if (mode%2 != 0)
       chk = fle.getParentFile ();    // check parent dir
       // Runs for every mode despite its indentation, leaving in TSUtil.RetVal the path that was
       // checked, even when null is returned.
       TSUtil.RetVal = chk;
   if (chk.exists())     return fle;
   // Worked modes: 3 checks the parent and returns the file whenever the parent exists; 6 checks
   // the path itself and gives null if it is missing; 10 gives the path even if missing; 1 creates
   // the missing parent dirs; 2 creates the path itself as a directory.
   if (mode%3 == 0)      return null;    // read and not exists
   if (mode%5 == 0)      return fle;
   //    check/create route dirs
   if (chk.mkdirs())     return fle;
   return null;
   }
/**
 *  Build Filename
 *  @param mode  -
 *                 0=<sys><data>
 *                 1=<rte><data>
 *                 2=<dst><data>
 *  @param name  -
 */
   private final String buildPath (final int mode, final String name)
   {
   // Builds the same paths as getFile but without file system access; an unset base gives a
   // placeholder such as "<dst>/World" instead of an absolute path.
   final String[] pre = {"<sys>/", "<rte>/", "<dst>/"};
   final File[] pth = {Sys,Rte,Dst};
   if ((mode<0)||(mode>=pth.length))
       throw new IllegalArgumentException (TSLogg.getMsg("Msg901","TSRoute.$bFn()",mode,1));
   if (pth[mode] == null)     return pre[mode]+name;
   return new File (pth[mode],name).getAbsolutePath ();
   }

 //**************************************************************************
 //
 //  Change Methods
 //
 //**************************************************************************

   protected final TSObjLst addList (final String name)
   {
   // RefT exists only after setVal, so calling this earlier throws.
   if (RefT == null)
       throw new IllegalStateException (TSLogg.getMsg("Msg904","TSRoute.addList()"));
   if (name == null)     return null;
   // Keys are lower-cased, so "Trees" and "trees" share one list, which keeps the spelling of the
   // first name added.
   final String key = name.toLowerCase();
   if (RefT.containsKey (key)) return RefT.get(key);
   final TSObjLst h1 = new TSObjLst (name);
   RefT.put (key, h1);
   return h1;
   }


   protected int addType (final TStType tt)
   {
   // Returns the index (zero or more) of an equal type already stored; otherwise appends tt and
   // returns -n-1, so the caller can tell a new entry and recover its index as -r-1. Example: with
   // three types stored, a new one goes to index 3 and the result is -4.
   int n = 0;
   if (tType != null)
      {
      n = tType.length;
      for (int i=0; i<n; i++)
          if (tType[i].equals(tt))   return i;
      }

   // Grows the array by one on each new type by copying into a fresh array, then tells tt its new
   // index through chgNr.
   final TStType[] h1 = new TStType[n+1];
   for (int i=0; i<n; i++) h1[i] = tType[i];
   h1[n] = tt;
   tType = h1;
   tt.chgNr (n);
   return -n-1;

   }


   protected TreeSet<TSQuad> chgQDf (final TreeSet<TSQuad> QD)
   {
   // Swap pattern shared by the chg* methods: the old value is returned and is replaced only when
   // the argument is non-null, so passing null reads without changing anything.
   final TreeSet<TSQuad> h1 = QDef;
   if (QD != null)  QDef = QD;
   return h1;
   }
   protected String chgRte (final String r)
   {
   final String s= RteID;
   if (r != null)   RteID = r;
   return s;
   }

   protected TSScL chgScR (final TSScL sc)
   {
   final TSScL h1 = Sc;
   if (sc != null)  Sc = sc;
   return h1;
   }

   protected TSScL chgScT (final int scRef, final TSScL sc)
   {
   if (ScT == null)   return null;
   // Converts the section reference to an array index; with ScU=1, reference 5 maps to ScT[4].
   // Out-of-range references, or a call before setScT, give null.
   final int n = scRef - ScU;
   if ((n < 0)||(n>= ScT.length))  return null;
   final TSScL h1 = ScT[n];
   if (sc != null) ScT[n] = sc;
   return h1;
   }

   protected TSShL chgShR (final TSShL sh)
   {
   final TSShL h1 = Sh;
   if (sh != null)  Sh = sh;
   return h1;
   }

   protected TSShL chgShT (final int shRef, final TSShL sh)
   {
   if (ShT == null)   return null;
   // Same offset rule as chgScT, using the shape base ShU.
   final int n = shRef - ShU;
   if ((n < 0)||(n>= ShT.length))  return null;
   final TSShL h1 = ShT[n];
   if (sh != null) ShT[n] = sh;
   return h1;
   }

   protected TStType chgType (final int i, final TStType tt)
   {
   if (tType == null)   return null;
   if ((i<0)||(i >= tType.length))  return null;
   final TStType h1 = tType[i];
   if (tt != null)  tType[i] = tt;
   return h1;
   }

   //**************************************************************************
   //
   //  TSRoute other methods
   //
   //**************************************************************************

   protected String chkRte (final TSData edt, final boolean force)
   {
   //   take over the value from the edit data, added if mask 22 is set
   double ld = edt.getFlt (4,0);
   if (!Double.isNaN(ld))
      {
      double z = getFlt (2,0);
      // An unset current value counts as zero, so with current 100 and edit 5 the result is 105,
      // while an unset current value and edit 5 give 5.
      if (Double.isNaN(z))  z = 0.0;
      if (edt.chkMsk (22))
          ld = z + ld;
      setFlt (2,0, ld);
      }

   // Returns null when the position lies in a known world quad or was moved into one, otherwise a
   // message text.
   if (Pos == null)      return TSLogg.getKey("chkRte01");
   //    find in worldList
   if (null != Pos.fndWrld (QDef))  return null;
   // Without force, an unmatched position is moved to the first quad of QDef, which must then hold
   // at least one quad.
   if (force)            return TSLogg.getMsg("chkRte02",Pos.getPos(3));
   //    fall back to the first world quad
   final TSQuad hq = QDef.first();
   Pos = new TSQPos (hq, Pos);
   return null;
   }

   protected String chkScT (final int n, final double lenAng, final double rad)
   {
   // Returns null when reference n is valid, otherwise a message; the valid range is ScU up to but
   // not including ScO, and the slot must already be filled.
   if (ScT == null)     return TSLogg.getKey("TSRteC01");
   if (n < ScU)         return TSLogg.getMsg("TSRteC02",null,n,ScU);
   if (n >= ScO)        return TSLogg.getMsg("TSRteC03",null,n,ScO);
   if (ScT[n - ScU] == null)
                        return TSLogg.getMsg("TSRteC04",n);
 //
   if (Double.isNaN(lenAng))   return null;
   return ScT[n - ScU].chkDef (n, lenAng, rad);
   }


   protected String chkShT (final int n, final boolean dyn)
   {
   if (ShT == null)     return TSLogg.getKey("TSRteH01");
   if (n < ShU)         return TSLogg.getMsg("TSRteH02",null,n,ShU);
   if (n >= ShO)        return TSLogg.getMsg("TSRteH03",null,n,ShO);
   // With dyn set only the range is checked, so a shape slot not yet filled is accepted.
   if (dyn)             return null;
   if (ShT[n - ShU] == null)
                        return TSLogg.getMsg("TSRteH04",n);
   return null;
   }

   protected String crDef (final int i)
   {
   String s;
   // -1 gives the FileName line and -2 the RouteStart line, the latter null while no position is
   // set; any other value gives null.
   switch (i)
     {
     case -1: // FileName
           return "\tFileName ( "+TSUtil.modStr(FNme)+" )";
     case -2: // Route-Start
            if (Pos == null) return null;
            s = Pos.getPos (4);
            return "\tRouteStart ( "+s+" )";
     }
     return null;
   }

   protected String crDesc (final int i)
   {
   if (Desc == null)      return null;
   if (i >= Desc.length)  return null;
   // Builds one line of a multi-line Description block: the first line opens the block, later
   // lines are indented, every line but the last ends with "+" and the last closes it. With two
   // lines, i=0 gives "\tDescription ( a+" and i=1 gives "\t\tb )".
   String h = (i==0)?"\tDescription ( ":"\t\t";
   h += TSUtil.addStr (Desc[i]);
   h += (i+1 == Desc.length)?" )":"+";
   return h;
   }

   protected TSSigLgt fndSigL (final String key)
   {
   if (SigLT == null)       return null;
   // The fndSig* methods return the first entry matching the key, skip null entries, and give null
   // when the list is absent or nothing matches.
   for (TSSigLgt sg:SigLT)
       {
       if (sg == null)      continue;
       if (!sg.chkNme(key)) continue;
       return sg;
       }
   return null;
   }

   protected TSSigSh fndSigS (final String key)
   {
   if (SigShT == null)       return null;
   for (TSSigSh sg:SigShT)
       {
       if (sg == null)      continue;
       // Signal heads are matched by file name through chkFNme, the other signal lists by name
       // through chkNme.
       if (!sg.chkFNme(key)) continue;
       return sg;
       }
   return null;
   }

   protected TSSigTyp fndSigT (final String key)
   {
   if (SigTT == null)       return null;
   for (TSSigTyp tp:SigTT)
       {
       if (tp == null)      continue;
       if (!tp.chkNme(key)) continue;
       return tp;
       }
   return null;
   }

   protected TSSigLTx fndSigX (final String key)
   {
   if (SigLTx == null)      return null;
   final int n = SigLTx.size ();
   for (int i=0; i<n; i++)
       {
       final TSSigLTx ix = SigLTx.get(i);
       if (ix == null)      continue;
       if (!ix.chkNme(key)) continue;
       return ix;
       }
   return null;
   }


   protected TSTrItm fndTrI (final int ref, final TSRefC rc)
   {
   if (TrItmT == null)  return null;
   // ref 0 searches the track items and ref 1 the road items; the number searched for is the value
   // returned by rc.chgNr(Integer.MIN_VALUE).
   if ((ref <0)||(ref>1))  return null;
   if (TrItmT[ref] == null) return null;
   if (rc == null)      return null;
   final int nr = rc.chgNr(Integer.MIN_VALUE);
   for (final TSTrItm itm:TrItmT[ref])
       {
       if (itm == null) continue;
       // Items with mask bit 0 set are never returned.
       if (itm.chkMsk(0)) continue;
       if (itm.getNr(true) != nr)   continue;
       // On a match rc is linked to the found item before it is returned.
       rc.chgRef (itm);
       return itm;
       }
   return null;
   }

   protected TSTrItm fndTrI (final int nr)
   {
   // Searches only the track item list and, unlike the other overload, links nothing.
   if (TrItmT == null) return null;
   if (TrItmT[0]  == null)    return null;
   for (final TSTrItm itm:TrItmT[0])
       {
       if (itm == null)     continue;
       if (itm.chkMsk (0)) continue;
       if (itm.getNr(true)     != nr)   continue;
       return itm;
       }
   return null;
   }

   protected TSQuad fndWrld (final int x, final int z)
   {
   // Integer.MIN_VALUE in either coordinate is treated as unset and gives null without a search;
   // QDef must exist for the search.
   if (x == Integer.MIN_VALUE) return null;
   if (z == Integer.MIN_VALUE) return null;
   for (final TSQuad qd:QDef)
       if (qd.isWrld(x,z))   return qd;
   return null;
   }

   protected final int get$ObjL ()
   {
   // -4 means the list structure has not been created yet.
   if (RefT == null) return -4;
   return RefT.size ();
   }

   protected int get$Sc (final boolean max)
   {
   if (ScT == null)     return -4;
   // max selects the end of the allocated range (ScO); otherwise the count last stored by setScT
   // or set$TSL.
   return (max)?ScO:ScN;
   }

   protected int get$Sh (final boolean max)
   {
   if (ShT == null)     return -4;
   return (max)?ShO:ShN;
   }


   protected int get$SgLT  (final boolean strict)
   {
   // strict tells an absent list (-3) apart from an empty one (0); without it both give 0.
   if (SigLT == null)   return (strict)?-3:0;
   return SigLT.size();
   }

   protected int get$SgLTx  (final boolean strict)
   {
   if (SigLTx == null)   return (strict)?-3:0;
   return SigLTx.size();
   }

   protected int get$SgS   (final boolean strict)
   {
   if (SigShT == null)   return (strict)?-3:0;
   return SigShT.size();
   }

   protected int get$SgT  (final boolean strict)
   {
   if (SigTT == null)   return (strict)?-3:0;
   return SigTT.size();
   }

   protected final int get$Tle (final int n)
   {
   // -3 before setVal has allocated the slots, -2 for an index other than 0 or 1, -1 for a slot
   // not filled yet, otherwise the number of tiles.
   if (TleT == null)        return -3;
   if ((n<0)||(n>1))        return -2;
   if (TleT[n]  == null)    return -1;
   return TleT[n].size();
   }

   protected final int get$TrI (final int m)
   {
   if (TrItmT == null)      return -3;
   if ((m<0)||(m>1))        return -2;
   if (TrItmT[m]  == null)  return -1;
   return TrItmT[m].size();
   }

   protected final int get$TrN (final int n)
   {
   if (TrNdeT == null)      return -3;
   if ((n<0)||(n>1))        return -2;
   if (TrNdeT[n]  == null)  return -1;
   return TrNdeT[n].size();
   }

 //************************************************************************
 //
 //  Informations
 //
 //************************************************************************
   protected TreeMap<String,TSAct> getAct ()
   {
   // The four map getters create their map on first use, so they never return null.
   if (Act == null) Act = new TreeMap<String,TSAct> ();
   return Act;
   }

   protected File getFile (final int i)
   {
   switch (i)
     {
     // Negative codes lie under the system folder, 0 to 2 are the base folders, 3 to 30 lie under
     // the route folder, 32 to 60 mirror them under the destination folder, and 99 is an object
     // list file there. Any other code gives null.
     case -9:
            return buildFile (Sys,"Trains/Consists",6);
     case -8:
            return buildFile (Sys,"Trains/TrainSet",6);
     case -7:
            return buildFile (Sys,"utils/ffedit",6);
     case -5:
            return buildFile (Sys,"Sound",6);
     case -3:
            return buildFile (Sys,"global/Textures",6);
     case -2:
            return buildFile (Sys,"global/Shapes",6);
     case -1:
            // Mode 3 returns the file whenever its folder exists, even if the file itself is
            // missing; mode 6 needs the folder itself to exist.
            return buildFile (Sys,"global/tsection.dat",3);
     case 0: return Sys;
     case 1: return Rte;
     case 2: return Dst;
     case 3:
            return buildFile (Rte,"tsection.dat",3);
     case 4:
            return buildFile (Rte,"TD/td_idx.dat",3);
     case 5:
            return buildFile (Rte,"TD/lo_td_idx.dat",3);
     case 6:
            return buildFile (Rte,FNme+".tdb",3);
     case 7:
            return buildFile (Rte,FNme+".rdb",3);
     case 8:
            return buildFile (Rte,FNme+".tit",3);
     case 9:
            return buildFile (Rte,FNme+".rit",3);
     case 10:
            return buildFile (Rte,"World",6);
     case 11:
            // Mode 10 returns these route folders even when they are missing.
            return buildFile (Rte,"Activities",10);
     case 12:
            return buildFile (Rte,"Paths",10);
     case 13:
            return buildFile (Rte,"Services",10);
     case 14:
            return buildFile (Rte,"Traffic",10);
     case 15:
            return buildFile (Rte,"Shapes",6);
     case 16:
            return buildFile (Rte,"Sound",6);
     case 17:
            return buildFile (Rte,"Textures",6);
     case 18:
            return buildFile (Rte,"Tiles",6);
     case 19:
            return buildFile (Rte,"Lo_Tiles",6);
     case 20:
            return buildFile (Rte,"Terrtex",6);
     case 21:
            return buildFile (Rte,"SigCfg.dat",3);
     case 22:
            return buildFile (Rte,"ttype.dat",3);
     case 23:
            return buildFile (Rte,"SSource.dat",3);
     case 24:
            return buildFile (Rte,"CarSpawn.dat",3);
     case 25:
            return buildFile (Rte,"Forests.dat",3);
     case 26:
            return buildFile (Rte,"Gantry.dat",3);
     case 27:
            return buildFile (Rte,"Speedpost.dat",3);
     case 28:
            return buildFile (Rte,"Telepole.dat",3);
     case 29:
            return buildFile (Rte,FNme+".mkr",3);
     case 30:
            return buildFile (Rte,FNme+".ref",3);
     case 31: return Src;
     case 32:
            // The .trk file is named after Nme, while the other route files use FNme. Destination
            // files use mode 1, which creates missing parent folders; for example, with FNme "abc"
            // code 36 gives <Dst>/abc.tdb after creating Dst if needed.
            return buildFile (Dst,Nme+".trk",1);
     case 33:
            return buildFile (Dst,"tsection.dat",1);
     case 34:
            return buildFile (Dst,"TD/td_idx.dat",1);
     case 35:
            return buildFile (Dst,"TD/lo_td_idx.dat",1);
     case 36:
            return buildFile (Dst,FNme+".tdb",1);
     case 37:
            return buildFile (Dst,FNme+".rdb",1);
     case 38:
            return buildFile (Dst,FNme+".tit",1);
     case 39:
            return buildFile (Dst,FNme+".rit",1);
     case 40:
            // Destination folders use mode 2, which creates the folder itself when it is missing.
            return buildFile (Dst,"World",2);
     case 41:
            return buildFile (Dst,"Activities",2);
     case 42:
            return buildFile (Dst,"Paths",2);
     case 43:
            return buildFile (Dst,"Services",2);
     case 44:
            return buildFile (Dst,"Traffic",2);
     case 45:
            return buildFile (Dst,"Shapes",2);
     case 46:
            return buildFile (Dst,"Sound",2);
     case 47:
            return buildFile (Dst,"Textures",2);
     case 48:
            return buildFile (Dst,"Tiles",2);
     case 49:
            return buildFile (Dst,"Lo_Tiles",2);
     case 50:
            return buildFile (Dst,"Terrtex",2);
     case 51:
            return buildFile (Dst,"SigCfg.dat",1);
     case 52:
            return buildFile (Dst,"ttype.dat",1);
     case 53:
            return buildFile (Dst,"SSource.dat",1);
     case 54:
            return buildFile (Dst,"CarSpawn.dat",1);
     case 55:
            return buildFile (Dst,"Forests.dat",1);
     case 56:
            return buildFile (Dst,"Gantry.dat",1);
     case 57:
            return buildFile (Dst,"Speedpost.dat",1);
     case 58:
            return buildFile (Dst,"Telepole.dat",1);
     case 59:
            return buildFile (Dst,FNme+".mkr",1);
     case 60:
            return buildFile (Dst,FNme+".ref",1);
     case 99:
            return buildFile (Dst,"NewRoute/TSObjL.dat",1);
     }
   return null;
   }

   protected File getFile (final int i,final  String name)
   {
   // Null for an unknown code or an unresolved folder, otherwise a child named name below that
   // path, not checked for existence.
   final File h = getFile (i);
   if (h == null) return null;
   return new File (h,name);
   }

   protected String getInfo (final int mode)
   {
   // Uses the same code numbers as getFile for the codes it supports, but an unknown mode throws
   // here, while getFile returns null.
   switch (mode)
      {
      // Unset base folders are shown as placeholders such as "<sys>" instead of failing.
      case 0: if (Sys == null) return "<sys>";
              return Sys.getAbsolutePath();
      case 1: if (Rte == null) return "<rte>";
              return Rte.getAbsolutePath();
      case 2: return Nme;
      case 4: return buildPath (1,"TD/td_idx.dat");
      case 5: return buildPath (1,"TD/lo_td_idx.dat");
      case 31:          //  source folder
              if (Src == null) return "<src>";
              return Src.getAbsolutePath ();
      case 32:          //   "TRK"
             return buildPath (2,Nme+".trk");
      case 34: return buildPath (2,"TD/td_idx.dat");
      case 35: return buildPath (2,"TD/lo_td_idx.dat");
      case 40:
             return buildPath (2,"World");
      case 41:
             return buildPath (2,"Activities");
      case 42:
             return buildPath (2,"Paths");
      case 43:
             return buildPath (2,"Services");
      case 44:
             return buildPath (2,"Traffic");
      case 45:
             return buildPath (2,"Shapes");
      case 46:
             return buildPath (2,"Sound");
      case 47:
             return buildPath (2,"Textures");
      case 48:
             return buildPath (2,"Tiles");
      case 49:
             return buildPath (2,"Lo_Tiles");
      case 50:
             return buildPath (2,"Terrtex");
      case 99:
            return buildPath (2,"NewRoute/TSObjL.dat");
      }
   throw new IllegalArgumentException (TSLogg.getMsg("Msg901","getInfo()",mode,1));
   }

   protected Iterator getIt (final int i)
   {
   // Returns null when the structure is absent; an unknown code throws.
   switch (i)
     {
     case 0:       //   Pin
     case 1:       //   Vector
            if (TrNdeT == null) return null;
            if (TrNdeT[i]  == null) return null;
            return TrNdeT[i].iterator ();
     case 2:        //  TCSItm
     case 3:        //  RWCSItm
            if (TrItmT == null) return null;
            if (TrItmT[i-2] == null) return null;
            //   no iterator for empty lists
            if (TrItmT[i-2].size() <= 0) return null;
            return TrItmT[i-2].iterator ();
     case 4:       //   NdePos
     case 5:       //   NdeVec
            if (NdeT == null) return null;
            if (NdeT[i-4] == null) return null;
            return NdeT[i-4].iterator ();
     case 10:      //  TDB
     case 11:      //  LoDetail/TDB
            if (TleT == null) return null;
            if (TleT[i-10] == null) return null;
            return TleT[i-10].iterator();
     case 12:      //  QuadTree/World
            if (QDef == null) return null;
            return QDef.iterator();
     case 16:      //  TrafficList      Activities
            if (Act == null) return null;
            return Act.values().iterator();
     case 17:      //  TrafficList      Paths
            if (Pat == null) return null;
            return Pat.values().iterator();
     case 18:      //  TrafficList      Services
            if (Srv == null) return null;
            return Srv.values().iterator();
     case 19:      //  TrafficList      Traffic
            if (Trf == null) return null;
            return Trf.values().iterator();
     case 20:      //  SignalCfg --> Filenames
            if (SigFle == null)     return null;
            if (SigFle.size () <= 0) return null;
            return SigFle.values().iterator();
     case 21:      //   SignalHead List
            if (SigShT == null)     return null;
            return SigShT.iterator();
     case 22:      //   SignalType List
            if (SigTT == null)    return null;
            return SigTT.iterator();
     case 23:      //   Signal-Object List
            if (SigLT == null) return null;
            return SigLT.iterator();
     case 24:      //   Signal-Item List
            if (SigLTx == null) return null;
            return SigLTx.iterator();
     case 25:      //   RefItem-List
            if (RefT  == null) return null;
            return RefT.values().iterator();
     }
   throw new IllegalArgumentException (TSLogg.getMsg("Msg902","TSRoute.getIt()",1,i));
   }

   protected ArrayList<TSVector> getNdeT (final int mode)
   {
   if (NdeT == null)      return null;
   if ((mode < 0)||(mode>1))    return null;
   // A missing vector slot is created with room for 100 entries, so after setVal valid modes never
   // give null.
   if (NdeT[mode] == null) NdeT[mode] = new ArrayList<TSVector> (100);
   return NdeT[mode];
   }


   protected final String[] getParm ()
   {
   final String[] h = new String[3];
   h[0] = getInfo(2);
   h[1] = "../../Routes/";
   // Example: a route named X gives "X", "../../Routes/" and "../../Routes/X/".
   h[2] = h[1] +   h[0] +"/";
   return h;
   }

   protected TreeMap<String,TSPath> getPath ()
   {
   if (Pat == null) Pat = new TreeMap<String,TSPath> ();
   return Pat;
   }

   protected TreeSet<TSQuad> getQDf  (final boolean m)
   {
   // With m true any earlier quad set is dropped for a new empty one; with m false the current set
   // is returned, possibly null.
   if (m) QDef = new TreeSet<TSQuad> ();
   return QDef;
   }

   protected TreeMap<String,TSSrv> getServ ()
   {
   if (Srv == null) Srv = new TreeMap<String,TSSrv> ();
   return Srv;
   }


   protected LinkedHashMap<String,TSSigFle> getSigF (final int nr)
   {
   // Unlike the other signal getters, an existing map is kept even when a positive size is given.
   if (SigFle == null && nr > 0)    SigFle = new LinkedHashMap<String,TSSigFle> (nr);
   return SigFle;
   }

   protected ArrayList<TSSigLgt> getSigL  (final int nr)
   {
   // A positive nr always replaces the list with a new empty one, dropping earlier entries; nr of
   // zero or less only returns the current list, possibly null.
   if (nr > 0)   SigLT = new ArrayList<TSSigLgt> (nr);
   return SigLT;
   }

   protected ArrayList<TSSigLTx> getSigLTx (final int nr)
   {
   if (nr > 0)   SigLTx = new ArrayList<TSSigLTx> (nr);
   return SigLTx;
   }

   protected ArrayList<TSSigSh> getSigS   (final int nr)
   {
   if (nr > 0)   SigShT = new ArrayList<TSSigSh> (nr);
   return SigShT;
   }

   protected ArrayList<TSSigTyp> getSigT (final int nr)
   {
   if (nr > 0)   SigTT  = new ArrayList<TSSigTyp> (nr);
   return SigTT;
   }

   protected TreeSet<TSTile> getTle  (final int n, final boolean m)
   {
   if (TleT  == null)       return null;
   if ((n < 0)||(n > 1))    return null;
   // With m true the slot is replaced by a new empty set.
   if (m)   TleT[n] = new TreeSet<TSTile> ();
   return TleT[n];
   }

   protected TreeMap<String,TSTrf> getTrf ()
   {
   if (Trf == null) Trf = new TreeMap<String,TSTrf> ();
   return Trf;
   }
   /**
    *  Get Track Item list
    */
   protected ArrayList<TSTrItm> getTrI  (final int n, final int siz)
   {
   if (TrItmT  == null)           return null;
   if ((n<0)||(n>1))       return null;
   // A positive siz replaces the slot with a new empty list of that capacity; otherwise the
   // current slot is returned, possibly null.
   if (siz > 0) TrItmT[n] = new ArrayList<TSTrItm> (siz);
   return TrItmT[n];
   }
   /**
    *  Get Track Node list
    */
   protected ArrayList<TSTrNde> getTrN  (final int n, final int siz)
   {
   if (TrNdeT  == null)          return null;
   if ((n < 0)||(n>1))    return null;
   // Same rule as getTrI: a positive siz starts a new empty node list.
   if (siz > 0) TrNdeT[n] = new ArrayList<TSTrNde> (siz);
   return TrNdeT[n];
   }

  /**
   *  get electricity
   *  @return true if map is Electric
   */
   protected boolean	isElec ()
   {
   final int i = getInt (2);
   // Integer.MIN_VALUE is read as unset and counts as not electric; any other non-zero value
   // counts as electric.
   if (i == Integer.MIN_VALUE)  return false;
   return (i != 0);
   }


    protected boolean isScL   (final int nr)
    {
    // Range check only, from ScU up to but not including ScO; unlike chkScT it does not require
    // the slot to be filled.
    if (ScT == null)     return false;
    if (nr < ScU)        return false;
    if (nr >= ScO)       return false;
    return true;
    }

   protected TSSigLgt isSigL (final TSSigLgt o1)
   {
   if (SigLT == null)       return null;
   for (TSSigLgt sg:SigLT)
       if (sg != null && sg.equals(o1)) return sg;
   return null;
   }

   protected TSSigLTx isSigTx (final TSSigLTx it)
   {
   if (SigLTx == null)         return null;
   for (TSSigLTx i1:SigLTx)
       if (i1 != null && i1.equals(it))   return i1;
   return null;
   }


   protected boolean set$TSL (final int scl, final int shl)
   {
   boolean re = false;
   // Returns true when either count was already non-zero, that is when earlier values are
   // overwritten; ScU, ScO, ShU and ShO are left unchanged.
   if (ScN != 0)        re=true;
   if (ShN != 0)        re=true;
   ScN = scl;
   ShN = shl;
   return re;
   }

   protected int set$Type (final int anz)
   {
   // A positive anz starts a new table of anz empty slots, dropping earlier types; otherwise the
   // current length, or -3 when no table exists.
   if (anz > 0)
      {
      tType = new TStType [anz];
      Arrays.fill (tType,null);
      }
   if (tType == null)   return -3;
   return tType.length;
   }

   protected String setScT (final int no, final int startRef)
   {
   // A negative count returns a message and changes nothing.
   if (no < 0)  return TSLogg.getMsg("TSRteC11",no);
   String re = null;
   if (ScT != null)   re = TSLogg.getKey("TSRteC12");
   // The table is rebuilt even when a warning is returned; a bad startRef message replaces the one
   // about an existing table.
   if (startRef < 1)     re=TSLogg.getMsg("TSRteC13",startRef);
   ScU = startRef;
   // Example: no=10 and startRef=1 give ScU=1 and ScN=ScO=11, so references 1 to 10 are stored at
   // ScT[0] to ScT[9].
   ScN = ScO = startRef +no;
   ScT = new TSScL[no];
   Arrays.fill (ScT, null);
   return re;
   }

   protected String setShT (final int no, final int startRef)
   {
   if (no < 0)  return TSLogg.getMsg("TSRteH11",no);
   String re = null;
   if (ShT != null)   re = TSLogg.getKey("TSRteH12");
   if (startRef < 1)     re=TSLogg.getMsg("TSRteH13",startRef);
   ShU = startRef;
   // Same layout as setScT for the shape table.
   ShN = ShO = startRef +no;
   ShT = new TSShL[no];
   Arrays.fill (ShT, null);
   return re;
   }

   protected boolean setVal (final String fn, final String rt,
                             final String[] desc,
                     final TSQPos p1, final boolean km)
   {
   FNme = new String (fn);
   RteID = rt;
   Desc = desc;
   Pos = p1;
   // Mask 16 marks kilometres and mask 17 the other unit; toStr reads mask 16 to print KM or MH.
   if (km)       setMsk (16);
   else          setMsk (17);
   // Allocates the two-slot arrays with empty slots and a fresh reference map, dropping any
   // earlier tiles, nodes, items, vectors and reference lists; the accessors that rely on these
   // return null until this runs. The result is always false.
   TleT = new TreeSet[2]; TleT[0] = null; TleT[1] = null;
   TrNdeT = new ArrayList[2]; TrNdeT[0] = null; TrNdeT[1] = null;
   TrItmT = new ArrayList[2]; TrItmT[0] = null; TrItmT[1] = null;
   NdeT   = new ArrayList[2]; NdeT[0]   = null; NdeT[1]   = null;
   RefT = new LinkedHashMap<String,TSObjLst> ();        //   RefItem-List
   return false;
   }

  /**
   *   get object string.
   *  @return a string representation of the object
   */
   @Override
   protected final String toStr()
       {
       // Each description line starts on a new indented line.
       final String cr = TSUtil.CRLF+"                ";
       String st = "Route{('"+Nme+"','"+RteID+"','"+FNme;
       if (Desc == null)  st += "'),0(),(";
          else  {
                st += "',"+Desc.length+"(";
                for (int i=0; i<Desc.length; i++)   {
                    if (i>0)                             st += ",";
                                                         st += cr+TSUtil.addStr(Desc[i]);
                    }
                st += "),"+cr+"(";
                }
       if (Pos == null)  st += "<null>";
          else           st += Pos.toStr();
       st += "),"+((chkMsk(16))?"KM":"MH");

       // Appends values kept by the base data class, then the base class's own string.
       st += ","+getInt(2)+","+getInt(3)+","+getFlt(2,0);
       st += ","+getFlt(2,1)+","+getFlt(2,2)+","+getFlt(2,3);
       st += ","+getFlt(2,4)+",'"+getDta(5)+"','"+getDta(6)+"'";
       st += ",'"+getDta(7)+"','"+getDta (8)+"','"+getDta(9)+"'";
       return st+"-"+super.toStr()+"}";
       }
}
