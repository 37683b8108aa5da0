/** LightTex table for signals
 *
 */

class TSSigLTx extends TSOpts {
//------------------------------------------------------------------------------
//   Identification
// ________________

     protected static final String IdStr=" 0.0.000 00.00.2005";

//------------------------------------------------------------------------------
//   Variables
// ___________

	private int      Cnt;
    /**
     * NaN marks an unset rectangle; crDef with full set reports a key instead of a line, and
     * setPos reports whether the rectangle was set before.
     */
    private float    top   =Float.NaN,
                     left  =Float.NaN,
               bottom=Float.NaN,
        right =Float.NaN;
	private String   Name,
                     FNme;

//------------------------------------------------------------------------------
//   Constructors
// ______________

	protected TSSigLTx () {
      super();
	}
//------------------------------------------------------------------------------

	protected TSSigLTx (int nr,String name,String fnme) {

      this();
      Name=name;
      FNme=fnme;
	}

//------------------------------------------------------------------------------
//   chgNme
// ________

    protected String chgNme (String name) {
        String s;

        s   =Name;
        if (name!=null) Name=name;

        return(s);
    }

//------------------------------------------------------------------------------
//   chkNme
// ________

    protected boolean chkNme (String nme) {

        if (Name==null) return(false);

        return(Name.equalsIgnoreCase(nme));
    }

//------------------------------------------------------------------------------
//   crDef
// _______

	protected String crDef (boolean full) {
		String s;

        if (Float.isNaN(top) && full)
            return(TSLogg.getKey("TSSigLT1"));

		s ="\tLightTex ( "+TSUtil.addStr(Name)
                     +"\t"+TSUtil.addStr(FNme);

        s+="\t"+top;
        // Each coordinate is appended and then loses a trailing ".0", so whole values print as
        // integers. Example: 1.0 gives "1" while 0.5 stays "0.5"; an unset value prints as NaN
        // when full is false.
        if(s.endsWith(".0")) s=s.substring(0,s.length()-2);

        s+=" "+left;
        if(s.endsWith(".0")) s=s.substring(0,s.length()-2);

        s+=" "+bottom;
        if(s.endsWith(".0")) s=s.substring(0,s.length()-2);

        s+=" "+right;
        if(s.endsWith(".0")) s=s.substring(0,s.length()-2);

        s+=" ) ";

        return(s);
	}

//------------------------------------------------------------------------------
//   equals
// ________

    protected boolean equals (TSSigLTx ltx) {

        // The names are not compared, only the file name, ignoring case, and the four coordinates;
        // ltx.FNme must be non-null.
        if (!ltx.FNme.equalsIgnoreCase(FNme)) return(false);
        // NaN never equals NaN, so two entries with unset coordinates never compare equal.
        if (ltx.top!=top)                     return(false);
        if (ltx.left!=left)                   return(false);
        if (ltx.bottom!=bottom)               return(false);
        if (ltx.right!=right)                 return(false);

        return(true);
    }

//------------------------------------------------------------------------------
//   incCnt
// ________

	protected final int incCnt (int val) {
		int s;

		s=Cnt;
        // The count never goes below zero. Example: Cnt 1 with val -3 gives Cnt 0 and returns 1.
        if (val<0) val=Math.max(val,-Cnt);
		Cnt+=val;

		return(s);
	}

//------------------------------------------------------------------------------
//   incFNme
// _________

    protected boolean incFNme (TSNameSet nmeS) {

        // True when nmeS.add reports false for the file name.
        return(! nmeS.add(FNme));
    }

//------------------------------------------------------------------------------
//   setPos
// ________

    protected boolean setPos (double t,double l,double b,double r) {
        boolean s;

        // Returns whether a rectangle was set before; the doubles are narrowed to float, so some
        // precision may be lost.
        s   =!Float.isNaN(top);
        top =(float)t;
        left=(float)l;
        bottom=(float)b;
        right=(float)r;

        return(s);
    }

//------------------------------------------------------------------------------
//   toStr
// _______

	protected final String toStr () {

		return("TSSigLTx{"
                +Name+"','"+FNme+"'"
                +"-("+top+","+left+","+bottom+","+right+")"
                +"-"+Cnt
                +"-"+super.toStr()
                +"}");
	}

}
