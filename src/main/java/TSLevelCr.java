/******************************************************************************
 *
 *    Introduction:
 *        this class is used to implement a LevelCr.
 *
 *    Language:
 *        Java
 *
 *******************************************************************************/
class TSLevelCr extends TSUiD
{
   protected static final String IdStr = " 3.4.00 10.07.2008";

   /**
    * Accepted-item mask, returned by getCtl(1).
    */
   private static final int valMsk = 108593153; // valid items

   /**
    * Required-item mask, returned by getCtl(0).
    */
   private static final int reqMsk = 6881291;   // required items

   /**
    * Static and non-final, so mskAdd narrows it for every LevelCr at once.
    */
   private static int addMsk = 33554452;        // additional items

   /**
    * getItem returns these names by position, so their order fixes each item's index.
    */
   private static String reqNme[] = // requested DFDL Items
   { "UiD" ,"LevelCrParameters","LevelCrData","TrItemId","FileName",
     "Position","QDirection" };

   /**
    * Set by chgItS and written by crDef kind 3. chkItS compares it with the actual counts.
    */
   private int      ItCntS ; // Declared nr. of TrItms
   /**
    * Counts addTrI calls per list. It can exceed 6 because addTrI increments it before the bounds
    * check.
    */
   private int    []ItCnt  ; // Count nr. of TrItms
   /**
    * Two lists of six slots each. It is null only after the no-arg constructor, where the list
    * methods return -2 or -3 or null.
    */
   private TSRefC[][]TrItm  ; // Reference to  TrItm
   private String      Nme  ;
   private int         DtaOpt;

   /**
    * Leaves the lists null, so toStr prints "-1[]" for both lists.
    */
   protected TSLevelCr ()
   {
      super();
      ItCnt = null;
      TrItm = null;
   }

   protected TSLevelCr (int oId,int obSL)
   {
      super(oId,10,obSL);
      ItCntS = 0;
      ItCnt  = new int[2];
              ItCnt[1] =
              ItCnt[0] = 0;
      TrItm  = new TSRefC[2][6];
         for (int i=0; i<6; i++)
         {
             TrItm[0][i] =
             TrItm[1][i] = null;
         }
             Nme  = null;
             DtaOpt = 0;
       setOpt(7);

   }

   @Override
   protected    int  addTrI (int Xind,int id)
   {
      switch (Xind)
      {
      case 0:
      case 1:
         if (TrItm == null)
         {
            return -3;
         }
         // The counter rises before the check. A seventh add to a list returns 7 and stores
         // nothing, and later adds return 8, 9 and so on. Any positive result therefore signals a
         // full list.
         int iPos = ItCnt[Xind]++;
                    if  (ItCnt[Xind] > 6)
         return ItCnt[Xind];

              TrItm[Xind][iPos]=
              new TSRefC(id);
         break;
      default:
         return -2;
      }

      return 0;
   }

   @Override
   protected  int   chgItS (int itS   )
   {
      int old = ItCntS ;
      // Zero or a negative value only reads; the previous declared count is returned.
      if (itS > 0)
          ItCntS  = itS;
      return old;
   }

   @Override
   protected   String  chgNme (String nNme)
   {
       String  old = Nme ;
      if(nNme != null)
          Nme  =  nNme;
      return old;
   }

   @Override
   protected    TSRefC    chgTrI (int Xind,int idx,TSRefC ref)
   {
         if (TrItm == null)
         {
            return null;
         }

         switch (Xind)
         {
            case 0  :
            // The bound is the array length of 6, not the stored count. Slots past the count can
            // be read, which gives null, or written.
            case 1  : if (idx < 0 || idx >= TrItm[Xind].length)
                      {  return null; }
                      TSRefC old = TrItm[Xind][idx];
                      if (ref != null)
                      TrItm[Xind][idx] = ref;
                      return old;
            default :
                      return null;
         }
   }

   /**
    * Returns the declared count for a negative list. For list 0 or 1 it returns the actual count
    * when it differs, e.g. declared 3 with 2 stored gives 2, and -1 when they match. Other lists
    * give -2.
    */
   protected   int   chkItS (int list)
   {
      if (list <  0 )
      {
          return ItCntS;
      }

      if (list >= 0 && list < 2)
      {
         if (TrItm == null)
         {
            return -3;
         }

         list = ItCnt[list];
         if (list != ItCntS)
         {
             return  list;
         }

             return -1;
      }

      return -2;
   }

   @Override
   protected boolean  chkTrItmT (int tp)
   {
      // Rejects only track item type 6.
      return (tp != 6);
   }

   @Override
   protected    String crDef (int kind,int idx,boolean chg,boolean add)
   {
      switch (kind)
   {
         // Cases 1 to 4 each produce a single line, so any index above 0 ends the item.
         case  1: // LevelCrParameters
            if (idx > 0)
            return null;
            return "\t\tLevelCrParameters ("+getDta(0)+")";

         case  2: // CrashProbability
            if (idx > 0)
            return null;
            return "\t\tCrashProbability ("+getDta(1)+")";

         case  3: // LevelCrData
            if (idx > 0)
            return null;
            // Writes DtaOpt through TSUtil.toHex with width 8, followed by the declared count, not
            // the stored counts.
            return "\t\tLevelCrData ( "+TSUtil.toHex(DtaOpt,8)+" "+ItCntS+" )";

         case  4: // LevelCrTiming
            if (idx > 0)
            return null;
            return "\t\tLevelCrTiming ("+getDta(2)+")";

         // idx runs over list 0 first, then list 1, each clamped to 6. E.g. with 2 and 3 entries,
         // idx 3 maps to list 1 slot 1, and idx 5 returns null.
         case  16: // TrItemId
         {
          int i            = 1;
          int iPos = idx - Math.min (ItCnt [0],6);
           if   (iPos >=
              Math.min (ItCnt [1],6)             ) {
            return null;
                 }
           // A negative offset means idx still lies in list 0.
           if   (iPos  < 0)
              { iPos = idx; i=0; }
            TSRefC  pRef = TrItm[i][iPos];
            // The resolution rules match TSHazard, but here the messages are TSUidDB1 and
            // TSUidDB2.
            TSTrItm pTrI = (TSTrItm)pRef.chgRef(null);
            int     itNr ;
            if (pTrI ==   null)
            {
                    itNr  = pRef.chgNr(Integer.MIN_VALUE);
               if (add)
               {
                  if (chg)
                  return TSLogg.getMsg("TSUidDB1",getUiD(0));
                    itNr = -1;
               }
               else
               if  (chg)
               {
                   return TSLogg.getMsg("TSUidDB2",getUiD(0));
               }
            }
            else  itNr  = pTrI.getNr(false);
               // Outputs the list number found above, so entries from list 1 print "( 1 n )".
               return "\t\tTrItemId ( "+ i +" "
                                                    +itNr+" )";
         }

         default:
            return super.crDef(kind,idx,chg,add);
         }
      }

   @Override
   protected    int    fndTrI (int Xind,int id)
   {
         if (  TrItm == null)
         {
            return -2;
         }

         if (Xind >= 0 && Xind < 2)
         {
             // A linear search over the stored entries, capped at the six slots. It returns the
             // first matching position; a miss gives -3.
             for(int i=0; i<Math.min(ItCnt[Xind],6); i++)
             {
                 if (TrItm[Xind][i].chgNr(Integer.MIN_VALUE) == id)
                 {
                     return i;
                 }
             }
                    return -3;
         }
                    return -4;
   }

   @Override
   protected final int   get$TrI (int Xind   )
   {
         if  (TrItm ==  null)
         {
             return -2;
         }

         if (Xind  >= 0 && Xind < 2)
         {
             // Capping at the array length keeps an overflowed counter, e.g. 8, reported as 6.
             return Math.min(ItCnt[Xind],TrItm[Xind].length);
         }
             return -4;
   }

   @Override
   protected      int getCtl  (int idx)
   {
      switch (idx)
      {
         case 0: return reqMsk;
         case 1: return valMsk;
         case 2: return tstMsk(addMsk);
         default :
            if (idx < 0) return -1;
            return 0;
      }
   }

   @Override
   protected String getItem (int idx)
   {
      if ((idx >= 0) && (idx < reqNme.length))
      {
         return reqNme[idx];
      }
      return null;
   }

   @Override
   protected String getName (boolean dflt)
   {
      return   "LevelCr";
   }

protected static void   mskAdd(int msk)
{
              addMsk &=   msk ;
}

   @Override
   protected   String setDef (int kind,int uid)
   {
      switch (kind)
      {
       // Cases 2 and 4 store a default text in data slots 1 and 2 before returning the item label.
       case 2:
                 // The default text is built from Nme, uid and kind, padded with a space on each
                 // side.
                 chgDta( 1, " "+TSLogg.getMsg("TSUidXA2",Nme,uid,kind)+" ");
                 return "LevelCr("+ uid +")-CrashProbability";

       case 4:
                 chgDta( 2, " "+TSLogg.getMsg("TSUidXA4",Nme,uid,kind)+" ");
                 return "LevelCr("+ uid +")-LevelCrTiming";

         case 25:
                 clrView(getVNrDef());
                 return "LevelCr("+ uid +")-VDbId";

         case 26:
                 return "LevelCr("+ uid +")-StaticDetailLevel";
      }
      return null;
   }

/**
 * Replaces the option mask unconditionally and returns the old one. crDef kind 3 reads it.
 */
protected int setDtaOpt(int nMsk)
{
        int iVal  =  DtaOpt;
        DtaOpt  =  nMsk;
        return iVal;
}

@Override
protected final String toStr()
   {
      String out = null;

      if (ItCnt != null)
      {
      out = toStr( false ) + ":'"+Nme+"',";

      // Prints the raw count, which may exceed 6, but lists at most six numbers. E.g. counts 2 and
      // 0 with numbers 4 and 9 give "2[4,9],0[]}".
      out = out +ItCnt[0]+"[";
      for (int i=0;i<Math.min(ItCnt[0],6);i++)
      {
               if    (i > 0)
               out =  out + "," ;
               out =  out + TrItm[0][i].chgNr(Integer.MIN_VALUE);
      }
               out =  out +"]";

      out = out +","+ItCnt[1]+"[";
      for (int i=0;i<Math.min(ItCnt[1],6);i++)
      {
               if    (i > 0)
               out =  out + "," ;
               out =  out + TrItm[1][i].chgNr(Integer.MIN_VALUE);
      }
               out =  out +"]}";
      }
      else
      {
      out = toStr( false ) + ":'"+Nme+"',-1[]"
                           + ",-1[]}";

      }
      return out;
   }
}
