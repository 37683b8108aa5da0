/*
 * Serializable record of a token: an id, a type, two integer values, an embed flag and a name. A
 * token without a name counts as empty, and its getters then return null, 0 or false instead of
 * the stored fields.
 */
import java.io.Serializable;

//***************************
  class TSFleTok implements Serializable
//***************************
  {
    protected static final String IdStr = " 0.0.000 00.00.2005";
    
    private int Id, Typ, W1, W2;
    private boolean Emb;
    private String Nme;
   
    /**
     * Leaves Nme null, so the token reads as empty.
     */
    protected TSFleTok() {}
      
    protected TSFleTok( final int Id, final int Typ, final int W1, final int W2, final boolean Emb, final String Nme )
    //----------------------------------------------------------------------------------------------------------------
    {
      this.Id = Id; this.Typ = Typ; this.W1 = W1; this.W2 = W2; this.Emb = Emb; this.Nme = Nme;
    }
    
    /**
     * Boxes the id, making a new Integer on each call.
     */
    protected final Integer getKey() { if( Nme == null ) return null; return new Integer( Id ); }
    protected final String getName(){ return Nme; }
    protected final int getTyp(){ if( Nme == null ) return 0; return Typ; }
    protected final int getVal1(){ if( Nme == null ) return 0; return W1; }
    protected final int getVal2(){ if( Nme == null ) return 0; return W2; }
    protected final boolean isEmbed(){ if( Nme == null ) return false; return Emb; }
    
    protected final String toStr()
    //----------------------------
    {
      // The two values are not part of the text.
      return "TSFleTok{"+Id+",'"+Nme+"',"+Typ+","+Emb+"}";
    }

  } // TSFleTok
