/*
 * Stores objects in a fixed number of lists, at least two, fixed when the object is built; each
 * list is created the first time something is written to it. Typed getters and setters address an
 * element by list index ni and position nj. A missing list, a position past the end or a stored
 * null gives a marker result: null, NaN or Integer.MIN_VALUE. A stored object of another type
 * makes them throw IllegalStateException. The one-index shortcuts use list 0 for Strings and list
 * 1 for ints. Setters pad a list with nulls up to the position and return the value they replaced.
 */
import java.util.ArrayList;

/*
*******************************************************************************
 *   - store, modify and retrieve Object's 
 *   - Object's may be added (append only)
 *   - we use an ArrayList per entry of a fixed size array
*******************************************************************************
*/

class TSData extends TSOpts
{
   /*gVersion*/
   protected static final String IdStr = " 3.3.03 28.12.2006";

   /**
    * Outer array whose length never changes after construction; an entry stays null until the
    * first write to that list, and elements may be any Object, null included.
    */
   private ArrayList[]  Dta;

/*****************************************************************************/

   protected TSData ()
   {
      super ( );
      // Exactly two lists, so the list-0 String shortcuts and the list-1 int shortcuts both have a
      // list to work on.
      Dta    = new ArrayList[ 2];
      Dta[0] = Dta[1] = null;
   }
/*****************************************************************************/

   protected TSData (int n)
   {
      super ( );
      // A count below 2 becomes 3: n=1 gives three lists, while n=2 keeps two.
      if (n < 2)
         n = 3;
      Dta = new ArrayList[ n];
      java.util.Arrays.fill( Dta, null);
   }
/*****************************************************************************/

   protected TSData (TSOpts o, int n)
   {
      super (o);
      if (n < 2)
         n  = 3;
      Dta = new ArrayList[ n];
      java.util.Arrays.fill( Dta, null);
   }
/*****************************************************************************/

   protected TSData (TSData o) /*shallow copy*/
   {
      super (o);
      int ni,nj;

      // Same list count as the source. Lists the source never created stay null here, because
      // get$Obj reports 0 for them. Each element reference is copied through setObj, stored nulls
      // included, so positions and sizes match.
      Dta = new ArrayList[ o.Dta.length];
      java.util.Arrays.fill( Dta, null);

      for (ni = 0; ni < Dta.length; ni++)
         for (nj = 0; nj < o.get$Obj (ni); nj++)
            setObj (ni, nj, o.getObj (ni, nj));
   }
/*****************************************************************************/
/*****************************************************************************/

   protected final int addDta ( String s)
   {
      // Appends a String to list 0 and returns the new size of that list.
      return addObj (0, s);
   }
/*****************************************************************************/

   protected final int addObj (int ni, Object o)
   {
      ArrayList di;

      // Throws only when no list array exists; an in-range list that was never created is built
      // before the append.
      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.addObj()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "addObj", ni, 1));
      di = Dta[ ni];
      if (di == null)
         di = Dta[ ni] = new ArrayList ();
      // The result is the size after the append, so the new element sits at result - 1; the first
      // element in a list returns 1.
      if (di.add (o))
         return (di.size ());
      return (Integer.MIN_VALUE);
   }

/*****************************************************************************/

   protected final boolean cr$Obj (int ni, int n)
   {
      ArrayList di;

      // Returns true when the list cannot be reached and false once list ni holds at least n
      // elements. Missing places are padded with nulls, and a list is never shortened.
      if (Dta == null)
         return (true);
      if ( (ni < 0)  ||  (ni >= Dta.length))
         return (true);
      di = Dta[ ni];
      if (di == null)
         di = Dta[ ni] = new ArrayList ();
      while (n > di.size ())
         di.add (null);
      return (false);
   }
/*****************************************************************************/

   protected final int get$Obj (int ni)
   {
      // Several meanings come from one result. A negative ni returns the number of lists, so
      // get$Obj(-1) on a three-list object gives 3. A list that is not created gives 0, and an ni
      // past the end gives Integer.MIN_VALUE.
      if (Dta == null)
         return (0);
      if (ni < 0)
         return (Dta.length);
      if (ni >= Dta.length)
         return (Integer.MIN_VALUE);
      if (Dta[ ni] == null)
         return (0);
      return (Dta[ ni].size ());
   }
/*****************************************************************************/

   protected final String getDta (int ni, int nj)
   {
      ArrayList di;
      Object o;

      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.getDta()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getDta", ni, 1));
      if (nj < 0)
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getDta", nj, 2));
      di = Dta[ ni];
      // A missing list, a position past the end and a stored null all come back as null, so
      // callers cannot tell them apart.
      if (di == null)
         return (null);
      if (nj >= di.size ())
         return (null);
      o = di.get( nj);
      if (o == null)
         return (null);
      if (o instanceof String)
         return ((String) o);
      else
         throw new IllegalStateException (TSLogg.getMsg ("Msg906", "TSData.getDta()"));
   }
/*****************************************************************************/

   protected final String getDta (int nj)
   {
      return (getDta (0, nj));
   }
/*****************************************************************************/

   protected final double getFlt (int ni, int nj)
   {
      ArrayList di;
      Object o;

      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.getFlt()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getFlt", ni, 1));
      if (nj < 0)
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getFlt", nj, 2));
      di = Dta[ ni];
      // A missing value reads as NaN, the same as a stored NaN.
      if (di == null)
         return (Double.NaN);
      if (nj >= di.size ())
         return (Double.NaN);
      o = di.get( nj);
      if (o == null)
         return (Double.NaN);
      if (o instanceof Double)
         return ( ( (Double) o).doubleValue ());
      else
         throw new IllegalStateException (TSLogg.getMsg ("Msg906", "TSData.getFlt()"));
   }
/*****************************************************************************/

   protected final int getInt (int ni, int nj)
   {
      ArrayList di;
      Object o;

      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.getInt()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getInt", ni, 1));
      // The missing-list check comes before the nj check, so getInt(ni, -1) on a list that is not
      // created returns Integer.MIN_VALUE rather than 0.
      di = Dta[ ni];
      if (di == null)
         return (Integer.MIN_VALUE);
      // Unlike the other getters, a negative nj does not throw; it returns the list size.
      if (nj < 0)
         return (di.size ());
      if (nj >= di.size ())
         return (Integer.MIN_VALUE);
      o = di.get( nj);
      if (o == null)
         return (Integer.MIN_VALUE);
      if (o instanceof Integer)
         return ( ( (Integer) o).intValue ());
      else
         throw new IllegalStateException (TSLogg.getMsg ("Msg906", "TSData.getInt()"));
   }
/*****************************************************************************/

   protected final int getInt ( int nj)
   {
      // Reads from list 1, the list used by setInt(nj, v).
      return (getInt (1, nj));
   }
/*****************************************************************************/

   protected final Object getObj (int ni, int nj)
   {
      ArrayList di;

      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.getObj()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getObj", ni, 1));
      if (nj < 0)
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getObj", nj, 2));
      di = Dta[ ni];
      if (di == null)
         return (null);
      if (nj >= di.size ())
         return (null);
      // The raw element is returned with no type check.
      return (di.get( nj));
   }
/*****************************************************************************/

   protected final TSOpts getOpt (int ni, int nj)
   {
      ArrayList  di;
      TSOpts     o;

      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.getOpt()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getOpt", ni, 1));
      if (nj < 0)
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getOpt", nj, 2));
      di  = Dta[ ni];
      if (di == null)
         return (null);
      if (nj >= di.size ())
         return (null);
      try
      {
         // A stored null passes the cast and comes back as null. Any other object that is not a
         // TSOpts is reported as IllegalStateException, with the cast message inside.
         o = (TSOpts) di.get (nj);
      }
      catch (ClassCastException ex)
      {
         throw new IllegalStateException (TSLogg.getMsg ("Msg916", "TSData.getOpt()", ex.toString ()));
      }
      return (o);
   }
/*****************************************************************************/

   protected final ArrayList getQue (int ni)
   {
      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.getQue()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "getQue", ni, 1));
      // Returns the stored list itself, or null if it was never created, so changes the caller
      // makes act on this object's data.
      return (Dta[ ni]);
   }
/*****************************************************************************/

   protected final String setDta (int ni, int nj, String s)
   {
      ArrayList di;
      Object o;

      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.setDta()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "setDta", ni, 1));
      if (nj < 0)
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "setDta", nj, 2));
      di = Dta[ ni];
      if (di == null)
         di = Dta[ ni] = new ArrayList ();
      // Pads until nj is a valid index: on an empty list, nj=2 adds three nulls before set
      // replaces index 2.
      while (nj >= di.size ())
         di.add (null);
      o = di.set (nj, s);
      if (o == null)
         return (null);
      // The type check runs after the set, so the new String is already in place when an exception
      // is thrown for a replaced non-String.
      if (o instanceof String)
         return ((String) o);
      else
         throw new IllegalStateException (TSLogg.getMsg ("Msg906", "TSData.setDta()"));
   }
/*****************************************************************************/

   protected final String setDta (int nj, String s)
   {
      return (setDta (0, nj, s));
   }
/*****************************************************************************/

   protected final double setFlt (int ni, int nj, double v)
   {
      ArrayList di;
      Object o;

      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.setFlt()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "setFlt", ni, 1));
      if (nj < 0)
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "setFlt", nj, 2));
      di = Dta[ ni];
      if (di == null)
         di = Dta[ ni] = new ArrayList ();
      while (nj >= di.size ())
         di.add (null);
      // The value is stored boxed; the result is the old Double, or NaN when there was none.
      o = di.set (nj, new Double (v));
      if (o == null)
         return (Double.NaN);
      if (o instanceof Double)
         return ( ( (Double) o).doubleValue ());
      else
         throw new IllegalStateException (TSLogg.getMsg ("Msg906", "TSData.setFlt()"));
   }
/*****************************************************************************/

   protected final int setInt (int ni, int nj, int v)
   {
      ArrayList di;
      Object o;

      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.setInt()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "setInt", ni, 1));
      if (nj < 0)
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "setInt", nj, 2));
      di = Dta[ ni];
      if (di == null)
         di = Dta[ ni] = new ArrayList ();
      while (nj >= di.size ())
         di.add (null);
      // The result is the old int, or Integer.MIN_VALUE when the place was empty.
      o = di.set (nj, new Integer (v));
      if (o == null)
         return (Integer.MIN_VALUE);
      if (o instanceof Integer)
         return ( ( (Integer) o).intValue ());
      else
         throw new IllegalStateException (TSLogg.getMsg ("Msg906", "TSData.setInt()"));
   }
/*****************************************************************************/

   protected final int setInt ( int nj, int v)
   {
      return (setInt (1, nj, v));
   }
/*****************************************************************************/

   protected final Object setObj (int ni, int nj, Object o)
   {
      ArrayList di;

      if (Dta == null)
         throw new IllegalStateException (TSLogg.getMsg ("Msg904", "TSData.setObj()"));
      if ( (ni < 0)  ||  (ni >= Dta.length))
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "setObj", ni, 1));
      if (nj < 0)
         throw new IllegalArgumentException (TSLogg.getMsg ("Msg901", "setObj", nj, 2));
      di = Dta[ ni];
      if (di == null)
         di = Dta[ ni] = new ArrayList ();
      while (nj >= di.size ())
         di.add (null);
      // Stores without any type check and returns whatever object was replaced.
      return (di.set (nj, o));
   }
/*****************************************************************************/

   protected String toStr ()
   {
      int ni;
      boolean b1,b2;
      String s;

      if (Dta == null)
         s = "TSData{0(";
      else
      {
         // Only created lists are listed, as "index-size(elements)". A Double or other object
         // shows as its class name plus "()". For example, two lists where list 1 holds 5 and null
         // give "TSData{2(1-2(Int(5),<null>))-", then the TSOpts text and "}".
         s = "TSData{" + Dta.length + "(";
         b1 = false;
         for (ni = 0; ni < Dta.length; ni++)
         {
            if (Dta[ni] == null)
               continue;
            if (b1)
               s += ",";
            b1 = true;
            s += "" + ni + "-" + Dta[ni].size () + "(";
            b2 = false;
            for (Object o : Dta[ni])
            {
               if (b2)
                  s += ",";
               if (o == null)
                  s += "<null>";
               else if (o instanceof Integer)
                  s += "Int(" + ((Integer) o).intValue () + ")";
               else if (o instanceof String)
                  s += "Str('" + ((String) o) + "')";
               else
                  s += o.getClass ().getName () + "()";
               b2 = true;
            }
            s += ")";
         }
      }
      s += ")-" + super.toStr () + "}";
      return (s);
   }

} /*class TSData*/
