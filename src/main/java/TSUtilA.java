/*
 * Reads the route's path, service, traffic and activity files and the consists their services
 * name, checks the links between them, and writes them to the destination. load fills TSUtil.Rte
 * and the two static maps, check links paths, services, consists and track items, counts uses and
 * logs each mismatch through TSUtil.Log, and write emits the linked objects as text. load has to
 * run first, because it creates Con and Xtr, which check and write read. Activity items that are
 * not parsed are kept as text lines in Xtr and put back in their block when the activity is
 * written.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BiFunction;

/*
*******************************************************************************
 *   - TSUtil's part for the activities, paths, services, traffic and consists
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilA
{
   /** consists by lower-case name (Trains/Consists) */
   private static TreeMap<String,TSTrain> Con;
   /** lines of an activity kept as read: "\t" Tr_Activity, "\t\t" Tr_Activity_File, "h" header */
   private static HashMap<TSAct,ArrayList<String>> Xtr;

   /**
    * The index of a key is the mask bit rdAH sets on the activity and the number wrAct passes to
    * crDef, from 1 upwards. Entry 0 is empty and no read key equals it, because a read loop ends
    * on an empty key.
    */
   private static final String[] HdrK = {"", "routeid", "name", "description", "briefing",
      "completeactivity", "type", "mode", "starttime", "season", "weather", "pathid",
      "startingspeed", "duration", "difficulty", "animals", "workers", "fuelwater", "fuelcoal",
      "fueldiesel"};
   /**
    * rdSrv chooses its case by the index in this array, so the order must match the switch there;
    * an unknown key gives -1.
    */
   private static final String[] SrvK = {"serial", "name", "train_config", "pathid",
      "maxwheelacceleration", "efficiency", "timetable", "startingspeed", "endingspeed",
      "startinworld", "endinworld", "stationstop"};
   /**
    * The index plus 10 is the event's mask bit, so these 15 keys use bits 10..24, and check names
    * a disallowed item as EvK[bit - 10].
    */
   private static final String[] EvK = {"id", "activation_level", "outcomes",
      "texttodisplayoncompletioniftriggered", "texttodisplayoncompletionifnottriggered",
      "texttodisplaydescriptionoftask", "reversable_event", "name", "time", "location",
      "triggeronstop", "stationstop", "speed", "wagon_list", "sidingitem"};
   /**
    * Cat and CatM run in parallel: cat(e) picks the first mask that holds the event's type bit,
    * and wrAct writes the block name at the same index.
    */
   private static final String[] Cat = {"EventCategoryTime", "EventCategoryLocation",
      "EventCategoryAction"};
   private static final int[] CatM = {TSActEv.TMsk, TSActEv.LMsk, TSActEv.AMsk};
   /**
    * Indexed by the item type that itm expects (1, 2 or 3), only to name it in the error message.
    */
   private static final String[] ItmN = {"", "signal", "platform", "siding"};
   /**
    * xtr writes a kept key that equals one of these, ignoring case, with this spelling; any other
    * key keeps the case it was read with.
    */
   private static final String[] XtrK = {"Serial", "NextServiceUID", "NextActivityObjectUID"};

   /*****    load    *************************************************/

   static void load ()
   {
      final TSRoute r = TSUtil.Rte;
      // Both maps are made new on each load, so consists and kept lines from an earlier load do
      // not remain.
      Con = new TreeMap<String,TSTrain> ();
      Xtr = new HashMap<TSAct,ArrayList<String>> ();
      // rd returns null for a file that failed to open or parse (already logged), and such a file
      // is left out of the route map.
      for (File f : lst (12, ".pat"))
      {
         final TSPath p = (TSPath) rd (f, "pat");
         if (p != null)   r.getPath ().put (p.getName (false), p);
      }
      for (File f : lst (13, ".srv"))
      {
         final TSSrv s = (TSSrv) rd (f, "srv");
         if (s != null)   r.getServ ().put (s.getName (false), s);
      }
      for (File f : lst (14, ".trf"))
      {
         final TSTrf t = (TSTrf) rd (f, "trf");
         if (t != null)   r.getTrf ().put (t.getName (false), t);
      }
      for (File f : lst (11, ".act"))
      {
         final TSAct a = (TSAct) rd (f, "act");
         if (a != null)   r.getAct ().put (a.getName (false), a);
      }
      // Each service's train name is looked up as "<name>.con" in folder -9, and a consist is read
      // only once per lower-case name, however many services use it.
      for (TSSrv s : r.getServ ().values ())
      {
         final String n = s.chgTNme (null);
         final File f = n == null ? null : r.getFile (-9, n + ".con");
         // a consist has the header of the type idx
         if (f != null && f.isFile () && !Con.containsKey (n.toLowerCase ()))
            Con.put (n.toLowerCase (), (TSTrain) rd (f, "idx"));
      }
      // Debug dump: a null iterator or a null element is skipped, so route lists that were never
      // filled do not stop the output.
      if (TSUtil.Dbg > 0)
         for (Iterator i : new Iterator[] {r.getIt (17), r.getIt (18), r.getIt (19), r.getIt (16),
               Con.values ().iterator ()})
            while (i != null && i.hasNext ())
            {
               final TSData d = (TSData) i.next ();
               if (d != null)   System.out.println (d.toStr ());
            }
   }

   /** the files of a route folder with that extension, sorted */
   private static ArrayList<File> lst (int i, String ext)
   {
      // Gives an empty list, never null, when the folder is unknown or cannot be listed.
      final ArrayList<File> l = new ArrayList<File> ();
      final File d = TSUtil.Rte.getFile (i);
      final String[] n = d == null ? null : d.list ();
      if (n == null)     return l;
      // Sorting the names fixes the order in which files are read and errors are logged.
      Arrays.sort (n);
      for (String s : n)
         if (s.toLowerCase ().endsWith (ext) && new File (d, s).isFile ())   l.add (new File (d, s));
      return l;
   }

   /** one file read into its object; null after a message */
   private static Object rd (File f, String typ)
   {
      final TSFileX fx = new TSFileX (typ, f);
      // open returns an error text or null, and parsing starts only on null; the file is closed in
      // both cases.
      String e = fx.open (false);
      Object o = null;
      if (e == null)
      {
         final TSBuf b = new TSBuf (fx);
         switch (typ)
         {
            case "pat": o = rdPat (b, new TSPath (f.getName ())); break;
            case "srv":
               // This consumes the Service_Definition keyword, so rdSrv starts at the first item
               // inside it.
               b.getKE (true);
               final TSSrv s = new TSSrv (f.getName (), f);
               s.getStp (1);
               rdSrv (b, s);
               o = s;
               break;
            case "trf":
               b.getKE (true);
               // rdTD's return value, the nested Traffic_File copy, has no use here and is
               // dropped.
               rdTD (b, (TSTrf) (o = new TSTrf (f.getName (), f)));
               break;
            case "act": o = rdAct (b, new TSAct (f.getName (), f)); break;
            default:
               // The idx header of a consist comes before its TrainCfg, so two keywords are
               // consumed before rdTC reads the name.
               b.getKE (true);
               b.getKE (true);
               o = rdTC (b);
         }
         // A parse error found by the buffer counts like an open error: the partly filled object
         // is dropped and null is returned after the TSUtl007 message.
         e = b.getErr ();
      }
      fx.close ();
      if (e == null)     return o;
      TSUtil.Log.Err ("TSUtl007", f.getPath (), e);
      return null;
   }

   private static TSPath rdPat (TSBuf b, TSPath p)
   {
      String k;
      // Each loop takes keys until getKE gives null or an empty key, and skpFwd steps past the
      // rest of the current item; only TrPathName inside TrackPath is kept.
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         if (k.equals ("trackpath"))
            while ((k = b.getKE (true)) != null && k.length () > 0)
            {
               if (k.equals ("trpathname"))   p.setDta (0, b.getVal (1));
               b.skpFwd ();
            }
         b.skpFwd ();
      }
      return p;
   }

   /** the items of a Service_Definition, the TimeTable's too */
   private static void rdSrv (TSBuf b, TSSrv s)
   {
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         // setMsk is called with the index even for an unknown key (-1), before the switch picks
         // the value.
         final int i = Arrays.asList (SrvK).indexOf (k);
         s.setMsk (i);
         switch (i)
         {
            case 0: s.setInt (0, (int) b.getNV ()); break;
            case 1: s.chgNme (b.getVal (1)); break;
            case 2: s.chgTNme (b.getVal (1)); break;
            case 3: s.chgPNme (b.getVal (1)); break;
            // Float slots of group 2: maxwheelacceleration 0, efficiency 1, startingspeed 2,
            // endingspeed 3; for example endingspeed is index 8, and 8 - 5 gives slot 3.
            case 4: case 5: s.setFlt (2, i - 4, b.getFV ()); break;
            // The TimeTable block is read by the same method into the same service, so its items
            // land in the same masks and lists.
            case 6: rdSrv (b, s); break;
            case 7: case 8: s.setFlt (2, i - 5, b.getFV ()); break;
            // startinworld (9) and endinworld (10) go to int slots 2 and 3; the serial uses slot
            // 0.
            case 9: case 10: s.setInt (i - 7, (int) b.getNV ()); break;
            case 11:
               // A station stop's three values can come in any order; one that is missing stays 0,
               // and one TSStop is added per StationStop block.
               int p = 0, n = 0;
               double d = 0;
               while ((k = b.getKE (true)) != null && k.length () > 0)
               {
                  if (k.equals ("platformstartid"))    p = (int) b.getNV ();
                  if (k.equals ("skipcount"))          n = (int) b.getNV ();
                  if (k.equals ("distancedownpath"))   d = b.getFV ();
                  b.skpFwd ();
               }
               s.getStp (0).add (new TSStop (p, n, d));
         }
         b.skpFwd ();
      }
   }

   /** name and services of a Traffic_Definition; returns the Traffic_File copy in it */
   private static TSTrf rdTD (TSBuf b, TSTrf t)
   {
      t.chgNme (b.getVal (1));
      // The first value is the traffic name, which is taken before the loop over the items.
      t.getSrv (4);
      TSTrf c = null;
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         switch (k)
         {
            case "serial": t.setInt (0, (int) b.getNV ()); break;
            case "service_definition":
               final TSXtSrv x = new TSXtSrv (b.getVal (1));
               // The number that follows the service name is the instance's start time.
               x.setTime ((int) b.getNV ());
               rdXt (b, x, x.getStp (4), null);
               t.getSrv (0).add (x);
               break;
            case "traffic_file":
               // This consumes the keyword inside Traffic_File, so the nested call starts at its
               // name value; with several Traffic_File blocks only the last copy is returned.
               b.getKE (true);
               rdTD (b, c = new TSTrf ());
               b.skpFwd ();
         }
         b.skpFwd ();
      }
      return c;
   }

   /** UiD and stops of a service instance: with Efficiency version A, else B */
   private static void rdXt (TSBuf b, TSXtSrv x, ArrayList<TSStStp> l, ArrayList<TSStStp> pl)
   {
      // Efficiency stays NaN until it is read, and that choice decides which of the two stop forms
      // each later stop gets.
      double e = Double.NaN, d = 0;
      // The values are not reset between stops, so a stop that omits a value takes the one from
      // the previous stop.
      int at = 0, dt = 0, n = 0;
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         switch (k)
         {
            case "uid": x.setID ((int) b.getNV ()); break;
            case "arrivaltime": at = (int) b.getNV (); break;
            case "departtime": dt = (int) b.getNV (); break;
            case "efficiency": e = b.getFV (); break;
            case "skipcount": n = (int) b.getNV (); break;
            case "distancedownpath": d = b.getFV (); break;
            // PlatformStartID ends a stop: it is built from the values read before it, e.g.
            // Efficiency 0.9, SkipCount 2, DistanceDownPath 100 and then PlatformStartID 7 give
            // TSStStp(0.9, 7, 2, 100).
            case "platformstartid":
               final int p = (int) b.getNV ();
               l.add (Double.isNaN (e) ? new TSStStp (at, dt, p, n, d) : new TSStStp (e, p, n, d));
               break;
            // The player's own traffic block sets the time again and sends its stops to the
            // separate list pl.
            case "player_traffic_definition":
               x.setTime ((int) b.getNV ());
               rdXt (b, x, pl, null);
         }
         b.skpFwd ();
      }
   }

   private static TSAct rdAct (TSBuf b, TSAct a)
   {
      final ArrayList<String> x = new ArrayList<String> ();
      // The kept-lines list is registered before parsing, so wrAct finds an entry for every
      // activity that rd returns.
      Xtr.put (a, x);
      a.getEvT (true);
      a.getTrfT (1);
      a.getAObj (1);
      a.getRSZne (1);
      a.getPNPWt (1);
      a.getSigR (1);
      // This consumes the Tr_Activity keyword; its unknown direct items are kept with prefix "\t"
      // and written back at the top of the block.
      b.getKE (true);
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         if (k.equals ("tr_activity_header"))     rdAH (b, a, x);
         else if (k.equals ("tr_activity_file"))  rdAF (b, a, x);
         else     xtr (b, k, x, "\t");
         b.skpFwd ();
      }
      return a;
   }

   /** an item kept as read */
   private static void xtr (TSBuf b, String k, ArrayList<String> x, String p)
   {
      for (String s : XtrK)
         if (s.equalsIgnoreCase (k))   k = s;
      // The value is kept as raw text, trimmed, in the form "prefix Key ( value )"; the prefix
      // tells wrAct which block the line goes back into.
      x.add (p + k + " ( " + b.skpVal ().trim () + " )");
   }

   /** the header; the mask of the activity holds the items read (crDef types) */
   private static void rdAH (TSBuf b, TSAct a, ArrayList<String> x)
   {
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         final int i = Arrays.asList (HdrK).indexOf (k);
         a.setMsk (i);
         switch (i)
         {
            // An unknown header item is kept with prefix "h\t\t"; wrAct strips the "h" and writes
            // it after the known header items.
            case -1: xtr (b, k, x, "h\t\t"); break;
            case 1: a.setDta (0, b.getVal (1)); break;
            case 2: a.chgNme (str (b)); break;
            case 3: a.setDesc (b.getArr ()); break;
            case 4: a.setBrief (b.getArr ()); break;
            // The three numbers are hours, minutes and seconds, read left to right: 8 30 15 gives
            // 8*3600 + 30*60 + 15 = 30615 seconds in int slot 5.
            case 8: a.setInt (5, (int) (b.getNV () * 3600 + b.getNV () * 60 + b.getNV ())); break;
            case 11: a.chgPNme (b.getVal (1)); break;
            // StartingSpeed is only recorded in the mask (set above), not stored as a value.
            case 12: break;
            // Hours and minutes become minutes: 1 30 gives 90 in int slot 8.
            case 13: a.setInt (8, (int) (b.getNV () * 60 + b.getNV ())); break;
            // The other items map to int slots: indices 5, 6, 7, 9 and 10 go to i-3 (2, 3, 4, 6,
            // 7) and indices 14..19 go to i-5 (9..14); for example season (9) goes to slot 6.
            default: a.setInt (i < 11 ? i - 3 : i - 5, (int) b.getNV ());
         }
         b.skpFwd ();
      }
   }

   private static void rdAF (TSBuf b, TSAct a, ArrayList<String> x)
   {
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         switch (k)
         {
            case "player_service_definition":
               final TSXtSrv p = new TSXtSrv (b.getVal (1));
               final ArrayList<TSStStp> t = new ArrayList<TSStStp> ();
               // The service's own stops go to the instance, while the stops of its nested
               // Player_Traffic_Definition go to t; pair then matches the two sets by time and
               // adds any stop of t without a match.
               rdXt (b, p, p.getStp (4), t);
               a.chgSrv (p);
               pair (a.getName (true), p, t, "Player_Traffic_Definition", (s, q) -> s.corrT (q));
               break;
            case "traffic_definition":
               final TSTrf d = new TSTrf ();
               // rdTD fills d with the name and services and returns the nested Traffic_File copy,
               // which becomes the activity's traffic copy; check compares that copy with the
               // traffic file.
               a.chgTrf (rdTD (b, d));
               a.chgTNme (d.chgNme (null));
               a.getTrfT (0).addAll (d.getSrv (0));
               break;
            case "events": rdEv (b, a); break;
            case "activityobjects":
               while ((k = b.getKE (true)) != null && k.length () > 0)
               {
                  final TSActAO o = new TSActAO ();
                  while ((k = b.getKE (true)) != null && k.length () > 0)
                  {
                     if (k.equals ("train_config"))
                     {
                        // This consumes the keyword in front of the TrainCfg, as rdTC expects.
                        b.getKE (true);
                        o.chgTrn (rdTC (b));
                        b.skpFwd ();
                     }
                     if (k.equals ("direction"))   o.chgDir ((int) b.getNV ());
                     if (k.equals ("id"))          o.setID ((int) b.getNV ());
                     // The position starts at the Tile item; only tile x, tile z, x and z are
                     // read, and y is 0.
                     if (k.equals ("tile"))        o.setPos (pos (b, false));
                     b.skpFwd ();
                  }
                  a.getAObj (0).add (o);
                  b.skpFwd ();
               }
               break;
            case "activityrestrictedspeedzones":
               while ((k = b.getKE (true)) != null && k.length () > 0)
               {
                  final TSActSZ z = new TSActSZ ();
                  while ((k = b.getKE (true)) != null && k.length () > 0)
                  {
                     // A key ending in "position" selects the zone end: "endposition" goes to 1
                     // and any other (StartPosition) to 0.
                     if (k.endsWith ("position"))   z.setPos (k.startsWith ("end") ? 1 : 0, pos (b, false));
                     b.skpFwd ();
                  }
                  a.getRSZne (0).add (z);
                  b.skpFwd ();
               }
               break;
            case "platformnumpassengerswaiting": rdRef (b, a.getPNPWt (0), true); break;
            case "activityfailedsignals": rdRef (b, a.getSigR (0), false); break;
            default: xtr (b, k, x, "\t\t");
         }
         b.skpFwd ();
      }
   }

   /** references to track items: number [and count in Ix] */
   private static void rdRef (TSBuf b, ArrayList<TSRefC> l, boolean n)
   {
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         final TSRefC r = new TSRefC ((int) b.getNV ());
         // Passenger data adds a second number, stored as Ix; a failed signal has only the item
         // number.
         if (n)     r.chgIx ((int) b.getNV ());
         l.add (r);
         b.skpFwd ();
      }
   }

   private static TSQPos pos (TSBuf b, boolean r)
   {
      // Read order: tile x, tile z, x, z, and then, only when r is set, the y value; without r y
      // is 0.
      final int tx = (int) b.getNV (), tz = (int) b.getNV ();
      final double x = b.getFV (), z = b.getFV ();
      return new TSQPos (tx, tz, new TSPos (x, r ? b.getFV () : 0, z));
   }

   static String str (TSBuf b)
   {
      final String[] s = b.getArr ();
      // The parts are joined with no separator; null when getArr gives none.
      return s == null ? null : String.join ("", s);
   }

   private static void rdEv (TSBuf b, TSAct a)
   {
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         TSActEv e = null;
         while ((k = b.getKE (true)) != null && k.length () > 0)
         {
            // An unknown key gives index -1, hence 9, which the n >= 10 test below ignores.
            final int n = Arrays.asList (EvK).indexOf (k) + 10;
            if (k.startsWith ("eventtype"))
            {
               // The event type is matched by name against typNme, skipping entry 4; items that
               // come before a recognised type are ignored, and an event with no recognised type
               // is never added.
               for (int i = 0; i < TSActEv.typNme.length; i++)
                  if (i != 4 && TSActEv.typNme[i].equalsIgnoreCase (k))   e = new TSActEv (i);
               if (e == null)   TSUtil.Log.Err ("TSUtA019", a.getName (true), k);
            }
            else if (e != null && n >= 10)
            {
               e.setMsk (n);
               switch (n)
               {
                  case 10: e.chgID ((int) b.getNV ()); break;
                  case 11: e.chgLvl ((int) b.getNV ()); break;
                  case 12:
                     while ((k = b.getKE (true)) != null && k.length () > 0)
                     {
                        final TSRefC r = new TSRefC ();
                        // The outcome name is searched from the end of actNme; no match leaves i
                        // at -1, and the result is still added with that index.
                        int i = TSActEv.actNme.length;
                        while (--i >= 0 && !TSActEv.actNme[i].equalsIgnoreCase (k));
                        r.chgIx (i);
                        // Outcomes 0..3 carry an event number, which check must find among the
                        // activity's events; outcome 4 carries text parts and 6 one joined string.
                        if (i >= 0 && i < 4)   r.chgNr ((int) b.getNV ());
                        if (i == 4)            r.chgRef (b.getArr ());
                        if (i == 6)            r.chgRef (str (b));
                        e.addRslt (r);
                        b.skpFwd ();
                     }
                     break;
                  case 13: case 14: case 15: e.chgTxt (n - 13, str (b)); break;
                  case 17: e.chgNme (str (b)); break;
                  case 18: e.chgTme ((int) b.getNV ()); break;
                  case 19: e.setPos (pos (b, true)); break;
                  // TriggerOnStop counts as set for any non-zero number.
                  case 20: if (b.getNV () != 0)   e.setToS (); break;
                  // The number is the index of a player stop, which check replaces with a link to
                  // the stop itself.
                  case 21: e.chgStStp (new TSRefC ((int) b.getNV ())); break;
                  case 22: e.chgSpd (b.getFV ()); break;
                  case 23:
                     e.getWgn (4);
                     TSRefC r = null;
                     while ((k = b.getKE (true)) != null && k.length () > 0)
                     {
                        if (k.equals ("uid"))
                        {
                           // Each UiD opens a new wagon entry with Nr -1 and the UiD as Ix; a
                           // following SidingItem sets its Nr.
                           e.getWgn (0).add (r = new TSRefC (-1));
                           r.chgIx ((int) b.getNV ());
                        }
                        if (k.equals ("sidingitem"))   r.chgNr ((int) b.getNV ());
                        // A Description is kept only while Nr is still -1, that is when no
                        // SidingItem came before it for this wagon.
                        if (k.equals ("description") && r.chgNr (Integer.MIN_VALUE) == -1)
                           r.chgRef (str (b));
                        b.skpFwd ();
                     }
                     break;
                  case 24: e.setItm (new TSRefC ((int) b.getNV ())); break;
               }
            }
            b.skpFwd ();
         }
         if (e != null)   a.getEvT (false).add (e);
         b.skpFwd ();
      }
   }

   /** a TrainCfg after its keyword */
   private static TSTrain rdTC (TSBuf b)
   {
      final TSTrain t = new TSTrain (b.getVal (1));
      // The call with 4 is made before the loop, so the car list it gives with 0 exists before any
      // car is added.
      t.getTObjT (4);
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         switch (k)
         {
            case "name": t.chgNme (b.getVal (1)); break;
            case "serial": t.setInt (0, (int) b.getNV ()); break;
            case "nextwagonuid": t.setInt (1, (int) b.getNV ()); break;
            // MaxVelocity and Durability are kept as raw text and written back unchanged.
            case "maxvelocity": t.setDta (0, b.skpVal ()); break;
            case "durability": t.setDta (1, b.skpVal ()); break;
            case "engine": case "wagon":
               final TSRefC r = new TSRefC ();
               // An engine gets Ix 3 and a wagon Ix 1; Flip multiplies Ix by 5, so a flipped
               // engine has 15 and a flipped wagon 5.
               r.chgIx (k.equals ("engine") ? 3 : 1);
               while ((k = b.getKE (true)) != null && k.length () > 0)
               {
                  if (k.equals ("uid"))        r.chgNr ((int) b.getNV ());
                  // A key ending in "data" (EngineData, WagonData) gives two values, kept together
                  // as the reference.
                  if (k.endsWith ("data"))     r.chgRef (new String[] {b.getVal (1), b.getVal (1)});
                  if (k.equals ("flip"))       r.chgIx (r.chgIx (Integer.MIN_VALUE) * 5);
                  b.skpFwd ();
               }
               t.getTObjT (0).add (r);
         }
         b.skpFwd ();
      }
      return t;
   }

   /*****    check    ************************************************/

   static void check ()
   {
      final TSRoute r = TSUtil.Rte;
      final TSLogg g = TSUtil.Log;
      // The route's world quads, used by fndWrld to check the positions of events and objects.
      final TreeSet<TSQuad> w = r.getQDf (false);
      // the traffic copies in the activities against the traffic files, before any linking
      for (TSAct a : r.getAct ().values ())
      {
         // The traffic named in the activity is looked up in lower case; a name that is not found
         // is reported, and an activity with no traffic name is passed over silently.
         final String fn = a.getName (true), n = a.chgTNme (null);
         final TSTrf t = n == null ? null : r.getTrf ().get (n.toLowerCase ());
         if (n != null && t == null)   g.Err ("TSUtA003", fn, n);
         if (t == null)    continue;
         // Every activity that names this traffic adds to its use count, which the TSUtA015 check
         // at the end reads.
         t.incCnt (1);
         // The traffic file's date is checked against the activity file's modification time, from
         // time(a).
         if (t.chkDate (time (a)) > 0)   g.Err ("TSUtA014", fn, t.getName (true));
         // chgTrf stores the traffic file and hands back the copy read with the activity, which is
         // then compared stop by stop.
         final TSTrf c = a.chgTrf (t);
         if (c != null)
            for (TSXtSrv x : c.getSrv (0))
            {
               final ArrayList<TSStStp> p = x.getStp (0), q = t.fndSrv (x.getName ());
               // The shorter stop list is padded with "-", so with 3 stops in the copy and 2 in
               // the file, stop 2 is reported as its text against "-".
               for (int i = 0; i < Math.max (p.size (), q == null ? 0 : q.size ()); i++)
               {
                  final String u = i < p.size () ? p.get (i).toStr () : "-";
                  final String v = q != null && i < q.size () ? q.get (i).toStr () : "-";
                  if (!u.equals (v))   g.Err ("TSUtA017", fn, x.getName (), "" + i, u, v);
               }
            }
      }
      for (TSSrv s : r.getServ ().values ())
      {
         final String fn = s.getName (true), n = s.chgTNme (null);
         // tstMsk leaves the bits of required items that were not read; each such bit names its
         // item in TSUtA013.
         final int m = s.tstMsk (TSSrv.reqMsk);
         for (int i = 0; i < TSSrv.reqNme.length; i++)
            if (TSOpts.chkMsk (i, m))   g.Err ("TSUtA013", fn, TSSrv.reqNme[i]);
         s.chgPat (pat (fn, s.chgPNme (null)));
         if (n != null && !Con.containsKey (n.toLowerCase ()))   g.Err ("TSUtA005", fn, n);
         // fndTrI sets TSUtil.RetVal to the item number used in itm's message; a stop's item must
         // be of type 2 (platform).
         for (TSStop p : s.getStp (0))   itm (fn, p.fndTrI (r), 2);
      }
      for (TSTrain c : Con.values ())    car (c == null ? "" : c.chgFNme (null), c);
      for (TSTrf t : r.getTrf ().values ())
         for (TSXtSrv x : t.getSrv (0))   srv (t.getName (true), x);
      for (TSAct a : r.getAct ().values ())
      {
         final String fn = a.getName (true);
         a.chgPat (pat (fn, a.chgPNme (null)));
         final TSXtSrv p = a.chgSrv (null);
         final ArrayList<TSXtSrv> u = new ArrayList<TSXtSrv> (a.getTrfT (0));
         // The player service goes first, so index 0 is the player and the traffic instances
         // follow in read order.
         if (p != null)    u.add (0, p);
         for (int i = 0; i < u.size (); i++)
         {
            final TSXtSrv x = u.get (i);
            // The player and any activity with no linked traffic skip the lookup; any other
            // instance must appear in the linked traffic, otherwise TSUtA004 follows.
            final ArrayList<TSStStp> l = x == p || a.chgTrf (null) == null ? null : x.fndTrf (a.chgTrf (null));
            if (l != null)    pair (fn, x, l, a.chgTNme (null), (s, q) -> s.corrT (q));
            else if (x != p)  g.Err ("TSUtA004", fn, x.getName (), a.chgTNme (null));
            final TSSrv s = srv (fn, x);
            if (s != null && s.chkDate (time (a)) > 0)   g.Err ("TSUtA014", fn, s.getName (true));
            // Each instance is compared only with those before it, so a clash between two
            // instances is reported once, at the later one.
            for (int j = 0; j < i; j++)
               if (x.chkID (u.get (j).chkID (Integer.MIN_VALUE)) == Integer.MIN_VALUE)
                  g.Err ("TSUtA012", fn, x.getName ());
         }
         // The player's stops, to which the events' station stop indices refer by position.
         final ArrayList<TSStStp> ps = p == null ? null : p.getStp (0);
         for (TSActEv e : a.getEvT (false))
         {
            final String id = "" + e.chgID (Integer.MIN_VALUE);
            for (Iterator<TSRefC> i = e.getRslt (); i.hasNext ();)
            {
               final TSRefC o = i.next ();
               final int x = o.chgIx (Integer.MIN_VALUE);
               // Only outcomes 0..3 hold an event number; fndEvnt must find that event in this
               // activity.
               if (x >= 0 && x < 4 && a.fndEvnt (o) == null)
                  g.Err ("TSUtA008", fn, id, "" + o.chgNr (Integer.MIN_VALUE));
            }
            if (e.chkMsk (21))
            {
               final TSRefC o = e.chgStStp (null);
               final int n = o.chgNr (Integer.MIN_VALUE);
               // The index is replaced by a link to the stop object, so after wrAct sorts the
               // stops an event still finds its stop by indexOf; an index outside the player's
               // stop list is reported.
               if (ps != null && n >= 0 && n < ps.size ())   o.chgRef (ps.get (n));
               else   g.Err ("TSUtA009", fn, id, "" + n);
            }
            if (e.chkMsk (24))
            {
               final TSTrItm t = e.fndTrI (r);
               if (!itm (fn, t, 3) && t != null)   e.setItm (new TSRefC ((Integer) TSUtil.RetVal));
            }
            if (e.chkMsk (23))
               for (TSRefC o : e.getWgn (0))
                  if (o.chgNr (Integer.MIN_VALUE) != -1)   lnk (fn, o, 3);
            final String s = e.chkMsk (19) ? e.fndWrld (w) : null;
            if (s != null)    g.Err ("TSUtA010", fn, s);
            // The event's item bits 10..24 (0x1FFFC00) with the allowed ones cleared; each bit
            // left over is an item its type does not allow.
            final int m = e.getMsk (0x1FFFC00) & ~alw (e);
            for (int j = 10; j < 25; j++)
               if (TSOpts.chkMsk (j, m))   g.Err ("TSUtA018", fn, id, EvK[j - 10]);
         }
         for (TSActAO o : a.getAObj (0))
         {
            final String s = o.fndWrld (w);
            if (s != null)    g.Err ("TSUtA010", fn, s);
            car (fn, o.chgTrn (null));
         }
         for (int i = 0; i < a.getRSZne (0).size (); i++)
            if (a.getRSZne (0).get (i).isComplete ())   g.Err ("TSUtA011", fn, "" + i);
         // PlatformNumPassengersWaiting entries must point to platforms (type 2) and failed
         // signals to signals (type 1).
         for (TSRefC o : a.getPNPWt (0))   lnk (fn, o, 2);
         for (TSRefC o : a.getSigR (0))    lnk (fn, o, 1);
      }
      // The counts are complete only here, after every link above, so TSUtA015 lists each service,
      // traffic file and path that nothing used.
      for (TSSrv s : r.getServ ().values ())
         if (s.incCnt (0) == 0)   g.Msg ("TSUtA015", s.getName (true));
      for (TSTrf t : r.getTrf ().values ())
         if (t.incCnt (0) == 0)   g.Msg ("TSUtA015", t.getName (true));
      for (TSPath p : r.getPath ().values ())
         if (p.incCnt (0) == 0)   g.Msg ("TSUtA015", p.getName (true));
   }

   private static long time (TSAct a)
   {
      // The modification time of the activity's file in folder 11; the date checks compare it with
      // services and traffic files.
      return TSUtil.Rte.getFile (11, a.getName (true)).lastModified ();
   }

   /** the path of that id, counted */
   private static TSPath pat (String fn, String id)
   {
      // Paths are keyed in lower case; a null id gives null with no message, and an unknown id is
      // reported.
      final TSPath p = id == null ? null : TSUtil.Rte.getPath ().get (id.toLowerCase ());
      if (p != null)          p.incCnt (1);
      else if (id != null)    TSUtil.Log.Err ("TSUtA001", fn, id);
      return p;
   }

   /** the service of an instance, counted, its stops brought in line with the service's */
   private static TSSrv srv (String fn, TSXtSrv x)
   {
      // An instance already linked keeps its service, otherwise the service is looked up by
      // lower-case name and stored on the instance.
      TSSrv s = x.chgSrv (null);
      if (s == null)     s = TSUtil.Rte.getServ ().get (x.getName ().toLowerCase ());
      if (s == null)
      {
         TSUtil.Log.Err ("TSUtA002", fn, x.getName ());
         return null;
      }
      x.chgSrv (s);
      // The use count grows on each call, once for every traffic file or activity instance that
      // names the service.
      s.incCnt (1);
      pair (fn, x, s.getStp (0), s.getName (true), (p, q) -> p.corrS (q));
      return s;
   }

   /** the item found (number in RetVal) is of that type, else reported */
   private static boolean itm (String fn, TSTrItm i, int typ)
   {
      // The caller must set TSUtil.RetVal to the item number first, because the message shows it;
      // typ has to be 1..3 to index ItmN.
      if (i != null && i.getTyp () == typ)   return true;
      TSUtil.Log.Err ("TSUtA007", fn, "" + TSUtil.RetVal, ItmN[typ]);
      return false;
   }

   /** a reference linked to the item of its number when that is of the type */
   private static void lnk (String fn, TSRefC c, int typ)
   {
      // RetVal gets the number only for itm's possible message; the link is set only when the item
      // exists and has the expected type.
      TSUtil.RetVal = c.chgNr (Integer.MIN_VALUE);
      final TSTrItm i = TSUtil.Rte.fndTrI (c.chgNr (Integer.MIN_VALUE));
      if (itm (fn, i, typ))    c.chgRef (i);
   }

   /** the cars of a consist under Trains/TrainSet */
   private static void car (String fn, TSTrain c)
   {
      if (c != null)
         for (TSRefC x : c.getTObjT (0))
         {
            // Each car's file is resolved under folder -8; a null file is not reported, and an
            // existing name that is not a file is.
            final File f = TSTrain.getPath (x, TSUtil.Rte.getFile (-8));
            if (f != null && !f.isFile ())   TSUtil.Log.Err ("TSUtA006", fn, f.getPath ());
         }
   }

   /** the items allowed for the type of the event (bits 10..24) */
   private static int alw (TSActEv e)
   {
      // An item is allowed when its bit is in the event's category mask and also in the modifier
      // mask of its type.
      return CatM[cat (e)] & TSActEv.modMsk[typ (e)];
   }

   private static int typ (TSActEv e)
   {
      // The event type is the lowest set bit of the event's mask, counted from 0.
      int t = 0;
      while (!e.chkMsk (t))   t++;
      return t;
   }

   private static int cat (TSActEv e)
   {
      // The category is the first entry of CatM that contains the type bit, and its index also
      // selects the block name in Cat.
      int c = 0;
      while (!TSOpts.chkMsk (typ (e), CatM[c]))   c++;
      return c;
   }

   /** each stop of x with its match (same skip count) in l; a difference reported; a stop of l without
    *  match added to x as a new stop (made of the service stop or copied from the traffic stop), reported */
   private static <T> void pair (String fn, TSXtSrv x, ArrayList<T> l, String w,
         BiFunction<TSStStp,T,Integer> c)
   {
      final ArrayList<TSStStp> n = new ArrayList<TSStStp> ();
      // n holds a TSStStp copy of each entry of l at the same index, made from a service stop or
      // from a traffic stop.
      for (T q : l)    n.add (q instanceof TSStop ? new TSStStp ((TSStop) q) : new TSStStp ((TSStStp) q));
      int i = 0;
      for (TSStStp s : x.getStp (0))
      {
         boolean f = false;
         for (int j = 0; j < l.size (); j++)
            if (!f && c.apply (s, l.get (j)) == 0)
            {
               f = n.get (j).mark (false);
               // A non-null RetVal after mark is a message from mark and is logged as TSUtA099.
               if (TSUtil.RetVal != null)   TSUtil.Log.Err ("TSUtA099", fn, (String) TSUtil.RetVal);
            }
         if (!f)    TSUtil.Log.Err ("TSUtA016", fn, x.getName (), "" + i, w);
         i++;
      }
      for (int j = 0; j < n.size (); j++)
         if (!n.get (j).mark (true) && x.getStp (0).add (n.get (j)))
            TSUtil.Log.Err ("TSUtA020", fn, x.getName (), "" + j, w);
   }

   /*****    write    ************************************************/

   static void write ()
   {
      final TSRoute r = TSUtil.Rte;
      for (TSAct a : r.getAct ().values ())   wrAct (a);
      for (TSSrv s : r.getServ ().values ())
      {
         final ArrayList<String> l = new ArrayList<String> ();
         l.add ("Service_Definition (");
         // crDef writes the service items indented by one tab; wr keeps only tab-led lines between
         // the head and the closing ")".
         s.crDef (l, "\t");
         l.add (")");
         wr (r.getFile (43, s.getName (true)), "srv", l);
      }
      for (TSTrf t : r.getTrf ().values ())
         wr (r.getFile (44, t.getName (true)), "trf", wrTD (t, new ArrayList<String> (), ""));
      // With no paths there is nothing to shift or copy.
      if (r.getPath ().isEmpty ())   return;
      final TSCopySet c = new TSCopySet (r.getFile (12));
      for (TSPath p : r.getPath ().values ())
         if (!mvPat (r, p.getName (true)))   c.add (p.getName (true));
      final File d = r.getFile (42);
      // cpyFle returns the files it could not copy, and each one is logged.
      for (Iterator<String> i = c.cpyFle (d, null, new ArrayList<String> ()); i.hasNext ();)
         TSUtil.Log.Err ("TSUtA099", "" + d, i.next ());
   }

   /** with Shift or Height a path is written with its TrackPDPs moved; false: neither given */
   private static boolean mvPat (TSRoute r, String n)
   {
      // Shift is option 3 (dx, dz in tiles) and Height option 4; Integer.MIN_VALUE or NaN means
      // the option is absent, and the other value then counts as 0.
      final int x = TSUtil.Opt.getInt (3, 0), dx = x == Integer.MIN_VALUE ? 0 : x,
                dz = x == Integer.MIN_VALUE ? 0 : TSUtil.Opt.getInt (3, 1);
      final double h = TSUtil.Opt.getFlt (4, 0), dh = Double.isNaN (h) ? 0 : h;
      if (x == Integer.MIN_VALUE && Double.isNaN (h))   return false;
      final File f = r.getFile (42, n);
      final TSFileX i = new TSFileX ("pat", r.getFile (12, n)), o = new TSFileX ("pat", f);
      String e = i.open (false);
      if (e == null)     e = o.open (true);
      // For each TrackPDP the tile x and z move by dx and dz and the height (second float) by dh;
      // Shift 1 -2 with Height 0.5 turns tile 10 20, y 3.0 into tile 11 18, y 3.5.
      TSUtil.cpyMod (i, o, f, e, "trackpdp", b -> new TSQPos ((int) b.getNV (true) + dx, (int) b.getNV () + dz,
         new TSPos (b.getFV (), b.getFV () + dh, b.getFV ())).getPos (0));
      return true;
   }

   private static ArrayList<String> wrTD (TSTrf t, ArrayList<String> l, String p)
   {
      l.add (p + "Traffic_Definition ( " + TSUtil.modStr (t.chgNme (null)));
      // Serial is written only when one was read, that is when the slot is not Integer.MIN_VALUE.
      if (t.getInt (0) != Integer.MIN_VALUE)   l.add (p + "\tSerial ( " + t.getInt (0) + " )");
      for (TSXtSrv x : t.getSrv (0))   x.crDef (l, true, p + "\t");
      l.add (p + ")");
      return l;
   }

   private static void wrAct (TSAct a)
   {
      final ArrayList<String> l = new ArrayList<String> (), x = Xtr.get (a);
      l.add ("Tr_Activity (");
      // Lines kept with exactly one tab are the unknown direct items of Tr_Activity and come
      // first.
      for (String s : x)
         if (s.startsWith ("\t") && !s.startsWith ("\t\t"))   l.add (s);
      l.add ("\tTr_Activity_Header (");
      for (int i = 1; i < HdrK.length; i++)
         if (a.chkMsk (i))    a.crDef (i, l);
      for (String s : x)
         if (s.startsWith ("h"))   l.add (s.substring (1));
      l.add ("\t)");
      l.add ("\tTr_Activity_File (");
      final TSXtSrv p = a.chgSrv (null);
      if (p != null)
      {
         final ArrayList<TSStStp> t = p.getStp (0);
         t.sort (null);                           // in SkipCount order; events find their stop by indexOf
         l.add ("\t\tPlayer_Service_Definition ( " + TSUtil.modStr (p.getName ()));
         // The player stops are written twice: inside Player_Traffic_Definition with their times,
         // then after UiD as the stop items.
         l.add ("\t\t\tPlayer_Traffic_Definition ( " + p.chkTime (Integer.MIN_VALUE));
         for (int i = 0; i < t.size (); i++)   t.get (i).crDef (l, true, i, "\t\t\t\t");
         l.add ("\t\t\t)");
         l.add ("\t\t\tUiD ( " + p.chkID (Integer.MIN_VALUE) + " )");
         for (int i = 0; i < t.size (); i++)   t.get (i).crDef (l, false, i, "\t\t\t");
         l.add ("\t\t)");
      }
      for (String s : x)
         if (s.startsWith ("\t\t"))   l.add (s);
      if (a.chgTNme (null) != null)
      {
         l.add ("\t\tTraffic_Definition ( " + TSUtil.modStr (a.chgTNme (null)));
         for (TSXtSrv s : a.getTrfT (0))   s.crDef (l, false, "\t\t\t");
         if (a.chgTrf (null) != null)
         {
            l.add ("\t\t\tTraffic_File (");
            wrTD (a.chgTrf (null), l, "\t\t\t\t");
            l.add ("\t\t\t)");
         }
         l.add ("\t\t)");
      }
      if (!a.getEvT (false).isEmpty ())
      {
         l.add ("\t\tEvents (");
         // RetVal gives the events the sorted player stops, so a linked station stop is written as
         // its new index; without a player it is null.
         TSUtil.RetVal = p == null ? null : p.getStp (0);
         for (TSActEv e : a.getEvT (false))
         {
            l.add ("\t\t\t" + Cat[cat (e)] + " (");
            l.add (e.getTyp ("\t\t\t\t"));
            for (int i = 10; i < 25; i++)
               if (e.chkMsk (i) && TSOpts.chkMsk (i, alw (e)))   e.crDef (i, l, "\t\t\t\t");
            l.add ("\t\t\t)");
         }
         l.add ("\t\t)");
      }
      if (!a.getAObj (0).isEmpty ())
      {
         l.add ("\t\tActivityObjects (");
         for (TSActAO o : a.getAObj (0))
         {
            l.add ("\t\t\tActivityObject (");
            l.add (o.crDef (0));
            if (o.chgTrn (null) != null)
            {
               l.add ("\t\t\t\tTrain_Config (");
               o.chgTrn (null).crTrn (l, "\t\t\t\t\t");
               l.add ("\t\t\t\t)");
            }
            // Items 16..18 of the object follow its train config; item 0 comes before it.
            for (int i = 16; i < 19; i++)   l.add (o.crDef (i));
            l.add ("\t\t\t)");
         }
         l.add ("\t\t)");
      }
      if (!a.getRSZne (0).isEmpty ())
      {
         l.add ("\t\tActivityRestrictedSpeedZones (");
         for (TSActSZ z : a.getRSZne (0))
         {
            l.add ("\t\t\tActivityRestrictedSpeedZone (");
            for (int i = 0; i < 2; i++)
               if (z.getPos (i) != null)
                  l.add ("\t\t\t\t" + (i == 0 ? "Start" : "End") + "Position ( " + z.getPos (i).getPos (4) + " )");
            l.add ("\t\t\t)");
         }
         l.add ("\t\t)");
      }
      wrRef (l, a.getPNPWt (0), "PlatformNumPassengersWaiting", "PlatformData");
      wrRef (l, a.getSigR (0), "ActivityFailedSignals", "ActivityFailedSignal");
      l.add ("\t)");
      l.add (")");
      wr (TSUtil.Rte.getFile (41, a.getName (true)), "act", l);
   }

   /** references to track items with the new numbers */
   private static void wrRef (ArrayList<String> l, ArrayList<TSRefC> r, String k, String j)
   {
      if (r.isEmpty ())   return;
      l.add ("\t\t" + k + " (");
      for (TSRefC c : r)
      {
         final TSTrItm i = (TSTrItm) c.chgRef (null);
         final int n = c.chgIx (Integer.MIN_VALUE);
         // A linked item gives its new number; an unlinked reference keeps the number read, and Ix
         // is added only when it is set.
         l.add ("\t\t\t" + j + " ( " + (i == null ? c.chgNr (Integer.MIN_VALUE) : i.getNr (false))
            + (n == Integer.MIN_VALUE ? "" : " " + n) + " )");
      }
      l.add ("\t\t)");
   }

   /** head and ")" written, the lines between only when they are data (tab), else logged */
   private static void wr (File f, String typ, ArrayList<String> l)
   {
      final ArrayList<String> d = new ArrayList<String> ();
      // The list given to wrFle starts with an empty line, ahead of the head line.
      d.add ("");
      for (int i = 0; i < l.size (); i++)
      {
         final String s = l.get (i);
         // The first and last lines always pass; a line between them without a leading tab is
         // logged as TSUtA099 and not written.
         if (i == 0 || i == l.size () - 1 || s.startsWith ("\t"))   d.add (s);
         else     TSUtil.Log.Err ("TSUtA099", f.getName (), s);
      }
      TSUtil.wrFle (new TSFileX (typ, f), f, d);
   }

} /*class TSUtilA*/
