/******************************************************************************
 *
 *    Introduction:
 *        This class is used to implement a Hazard.
 *
 *    Language:
 *        Java
 *
 *******************************************************************************/
class TSHazard extends TSUiD
{
   protected static final String IdStr = " 3.4.00 10.07.2008";

   /**
    * Bit mask of the items this class accepts, returned by getCtl(1).
    */
   private static final int valMsk = 108593153; // valid items

   /**
    * Bit mask of the items that must be present, returned by getCtl(0).
    */
   private static final int reqMsk = 6881281;   // required items

   /**
    * Static and non-final, so mskAdd narrows it for every Hazard at once; getCtl(2) passes it
    * through tstMsk.
    */
   private static int addMsk = 33554432;        // additional items

   /**
    * getItem returns these names by position, so their order fixes each item's index.
    */
   private static String reqNme[] = // requested DFDL Items
   { "UiD"         ,"TrItemId", "FileName"   ,"Position"  ,"QDirection"     };

   /**
    * The single track item reference. It stays null until addTrI with list 0 or chgTrI supplies
    * one, and a null value makes get$TrI report 0 and crDef return null.
    */
   private TSRefC TrItm; // Reference to TrItem

   private String Nme;

   protected TSHazard ()
   {
      super();
   }

   /**
    * Starts with no reference and no name, so the first addTrI(0, id) succeeds.
    */
   protected TSHazard (int oId,int obSL)
   {
      super(oId,11,obSL);
      TrItm = null;
      Nme   = null;
      setOpt(7);
   }

   @Override
   protected     int    addTrI (int Xind,int id)
   {
      // Only list 0 exists. A second add returns 1 and keeps the existing reference, any other
      // list returns -2, and a successful add returns 0.
      switch (Xind)
      {
      case 0:
         if (TrItm != null)
         {
            return 1 ;
         }

                   TrItm = new TSRefC(id);
         break;
      default:
         return -2;
      }

      return 0;
   }

   @Override
   protected    String  chgNme (String nNme)
   {
      // A null argument only reads the name; either way the previous name is returned.
      String old = Nme ;
      if (nNme != null)
      {
             Nme  = nNme;
      }
      return old;
   }

   /**
    * Swaps in ref and returns the previous reference. A null ref only reads. Any index but 0
    * gives null.
    */
   @Override
   protected    TSRefC    chgTrI (int Xind,int idx,TSRefC ref)
   {
         switch (Xind)
         {
            case 0  :
               if (idx != 0)
               {
                  return null;
               }
               TSRefC old = TrItm;
               if (ref != null)
               TrItm = ref;
               return old;

            default :
               return null;
         }
   }

   @Override
   protected boolean   chkTrItmT  (int tp)
   {
      // Rejects only track item type 7; every other type passes.
      return (tp != 7);
   }

   /**
    * For item 16, idx 0 is the only valid index, and only while TrItm is set. An unresolved
    * reference falls back to its stored number. With add it logs TSUidDC1 or writes -1.
    */
   @Override
   protected    String  crDef (int kind,int idx,boolean chg,boolean add)
   {
      switch (kind)
      {
         case 16: // TrItemId
            // With no reference the limit is 0, so any index 0 or above returns null.
            if (idx >= (TrItm == null ? 0 : 1))
            {
               return null ;
            }
            TSTrItm pTrI = (TSTrItm)TrItm.chgRef(null);
            int     itNr ;
            if (pTrI ==   null)
            {
                    itNr  = TrItm.chgNr(Integer.MIN_VALUE);
               // With add set, chg returns the TSUidDC1 message, otherwise the number becomes -1.
               // Without add, chg returns TSUidDC2; with neither flag the stored number is kept,
               // e.g. 42 gives "\t\tTrItemId ( 0 42 )".
               if (add)
               {
                  if (chg)
                  return TSLogg.getMsg("TSUidDC1",getUiD(0));
                    itNr = -1;
               }
               else
               if  (chg)
               {
                   return TSLogg.getMsg("TSUidDC2",getUiD(0));
               }
            }
            else  itNr  = pTrI.getNr(false);
               return "\t\tTrItemId ( 0 "+itNr+" )";
         default:
            return super.crDef(kind,idx,chg,add);
         }
   }

   /**
    * Returns 0 when the single reference holds id. Returns -3 when it is absent or differs, -4
    * for any other list.
    */
   @Override
   protected     int    fndTrI (int Xind,int id)
   {
         switch (Xind)
         {
            case 0  :
                    if (TrItm == null   )
                    {
                        return -3;
                    }
                    // Matches against the stored number read through chgNr(Integer.MIN_VALUE), the
                    // same call used by toStr and crDef, not against the resolved item.
                    if (TrItm.chgNr(Integer.MIN_VALUE) == id)
                    {
                        return 0;
                    }
                    break;
            default :
                    return -4;
         }
         return -3;
   }

   @Override
   protected final int   get$TrI (int Xind)
   {
      switch (Xind)
      {
         case 0 :
                 // List 0 holds at most one entry, so the count is 0 or 1.
                 return (TrItm == null ? 0 : 1);

         default:
                 return -4;
      }
   }

   @Override
   protected      int getCtl  (int idx)
   {
      // Index 2 filters addMsk through tstMsk. Other non-negative indexes give 0 and negative ones
      // give -1.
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
      return   "Hazard";
   }

/**
 * The bitwise AND can only clear bits. A mask that was cleared cannot be restored through this
 * method, and the change is shared by all instances.
 */
protected static void   mskAdd(int msk)
{
              addMsk &=   msk ;
}

   @Override
   protected   String  setDef (int kind,int uid)
   {
      // Kind 25 also clears the view before returning its label, e.g. uid 5 gives
      // "Hazard(5)-VDbId". Any kind other than 25 or 26 gives null.
      switch (kind)
      {
         case 25:
                 clrView(getVNrDef());
                 return "Hazard("+ uid +")-VDbId";

         case 26:
                 return "Hazard("+ uid +")-StaticDetailLevel";
      }
      return null;
   }

   @Override
   protected final String toStr ()
   {
      // Appends the name and the reference count with its number, e.g. ":'name',1[12]}". With no
      // reference it ends in "0[?]}".
      String out = toStr( false ) + ":'"+Nme+"',";
      if (TrItm == null)
      {
             out = out +"0[?]}";
      }
      else
      {
             out = out +"1[" + TrItm.chgNr(Integer.MIN_VALUE) + "]}";
      }
      return out;
   }
}
