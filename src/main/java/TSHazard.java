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
    * The masks are bit sets over item numbers; each set bit marks an item this record accepts.
    */
   private static final int valMsk = 108593153; // valid items

   private static final int reqMsk = 6881281;   // required items

   /**
    * Not final: mskAdd can only clear bits from it, never set them, and the change applies to
    * every TSHazard.
    */
   private static int addMsk = 33554432;        // additional items

   private static String reqNme[] = // requested DFDL Items
   { "UiD"         ,"TrItemId", "FileName"   ,"Position"  ,"QDirection"     };

   private TSRefC TrItm; // Reference to TrItem

   private String Nme;

   /**
    * Leaves TrItm and Nme at their null defaults, so every TrItm use below checks for null first.
    */
   protected TSHazard ()
   {
      super();
   }

   protected TSHazard (int iUiD,int iLnr)
   {
      super(iUiD,11,iLnr);
      TrItm = null;
      Nme   = null;
      setOpt(7);
   }

   /**
    * A Hazard holds at most one TrItem reference, only in list 0. Returns 1 if one is already set,
    * -2 for any other list.
    */
   @Override
   protected     int    addTrI (int iInc,int iUiD)
   {
      switch (iInc)
      {
      case 0:
         if (TrItm != null)
         {
            return 1 ;
         }

                   TrItm = new TSRefC(iUiD);
         break;
      default:
         return -2;
      }

      return 0;
   }

   @Override
   protected    String  chgNme (String sNme)
   {
      String old = Nme ;
      if (sNme != null)
      {
             Nme  = sNme;
      }
      return old;
   }

   /**
    * Swaps in iRef and returns the previous reference. A null iRef only reads. Any index but 0
    * gives null.
    */
   @Override
   protected    TSRefC    chgTrI (int iInc,int iIdx,TSRefC iRef)
   {
         switch (iInc)
         {
            case 0  :
               if (iIdx != 0)
               {
                  return null;
               }
               TSRefC old = TrItm;
               if (iRef != null)
               TrItm = iRef;
               return old;

            default :
               return null;
         }
   }

   @Override
   protected boolean   chkTrItmT  (int iRecT)
   {
      return (iRecT != 7);
   }

   /**
    * For item 16, iIdx 0 is the only valid index, and only while TrItm is set. An unresolved
    * reference falls back to its stored number. With bRef it logs TSUidDC1 or writes -1.
    */
   @Override
   protected    String  crDef (int iTst,int iIdx,boolean bLog,boolean bRef)
   {
      switch (iTst)
      {
         case 16: // TrItemId
            if (iIdx >= (TrItm == null ? 0 : 1))
            {
               return null ;
            }
            TSTrItm pTrI = (TSTrItm)TrItm.chgRef(null);
            int     iUiD ;
            if (pTrI ==   null)
            {
                    // Integer.MIN_VALUE is passed as the read-only value, as in every chgNr call
                    // here, so the stored number is returned unchanged.
                    iUiD  = TrItm.chgNr(Integer.MIN_VALUE);
               if (bRef)
               {
                  if (bLog)
                  return TSLogg.getMsg("TSUidDC1",getUiD(0));
                    iUiD = -1;
               }
               else
               if  (bLog)
               {
                   return TSLogg.getMsg("TSUidDC2",getUiD(0));
               }
            }
            else  iUiD  = pTrI.getNr(false);
               return "\t\tTrItemId ( 0 "+iUiD+" )";
         default:
            return super.crDef(iTst,iIdx,bLog,bRef);
         }
   }

   /**
    * Returns 0 when the single reference holds iUiD. Returns -3 when it is absent or differs, -4
    * for any other list.
    */
   @Override
   protected     int    fndTrI (int iInc,int iUiD)
   {
         switch (iInc)
         {
            case 0  :
                    if (TrItm == null   )
                    {
                        return -3;
                    }
                    if (TrItm.chgNr(Integer.MIN_VALUE) == iUiD)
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
   protected final int   get$TrI (int iat)
   {
      switch (iat)
      {
         case 0 :
                 return (TrItm == null ? 0 : 1);

         default:
                 return -4;
      }
   }

   @Override
   protected      int getCtl  (int iCtl)
   {
      switch (iCtl)
      {
         case 0: return reqMsk;
         case 1: return valMsk;
         case 2: return tstMsk(addMsk);
         default :
            if (iCtl < 0) return -1;
            return 0;
      }
   }

   @Override
   protected String getItem (int iItm)
   {
      if ((iItm >= 0) && (iItm < reqNme.length))
      {
         return reqNme[iItm];
      }
      return null;
   }

   @Override
   protected String getName (boolean OnRef)
   {
      return   "Hazard";
   }

/**
 * Clears bits in the shared addMsk. The cleared bits cannot be set again at run time.
 */
protected static void   mskAdd(int msk)
{
              addMsk &=   msk ;
}

   @Override
   protected   String  setDef (int iTst,int iUiD)
   {
      switch (iTst)
      {
         case 25:
                 clrView(getVNrDef());
                 return "Hazard("+ iUiD +")-VDbId";

         case 26:
                 return "Hazard("+ iUiD +")-StaticDetailLevel";
      }
      return null;
   }

   @Override
   protected final String toStr ()
   {
      // Output ends with the count and number, e.g. 1[42]} or 0[?]} when no reference is set.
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
