/*
*******************************************************************************
 *   - one path file (.pat); row 0 slot 0 = the path ID (TrPathName)
*******************************************************************************
*/

class TSPath extends TSData
{
   protected static final String IdStr = " 3.6.04";

   private String FNme;
   private int Cnt;

   protected TSPath ()
   {
      super (3);
   }

   protected TSPath (String fNme)
   {
      this ();
      FNme = fNme;
   }

   /** file name, or lower case without .pat (the key) */
   protected String getName (boolean f)
   {
      if (f)     return FNme;
      final String n = FNme.toLowerCase ();
      // The name must contain .pat in any case, or substring throws. Path1.PAT gives path1.
      return n.substring (0, n.lastIndexOf (".pat"));
   }

   /** use count, returns the old one */
   protected final int incCnt (int inc)
   {
      final int o = Cnt;
      // The count never drops below 0.
      Cnt = Math.max (0, Cnt + inc);
      return o;
   }

} /*class TSPath*/
