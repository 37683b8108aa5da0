/*
 * Serializable holder of a command code, a position, a token and a set of flags. Each chg method
 * returns the previous value, so a caller can swap in a value and later restore it. Passing
 * Integer.MIN_VALUE, or null for the token, reads the current value without changing it.
 */
import java.io.Serializable;

//***************************
  class TSFleMem implements Serializable
//***************************
  {
    protected static final String IdStr = " 3.4.05 06.10.2009";
    
    private int Cmd, Pos, Flgs;
    private TSFleTok Tok;
    
    protected TSFleMem()
    //------------------
    {
      // -1 marks an unset command or position, and 1 is the empty flag product.
      Cmd = Pos = -1; Flgs = 1;
    }
    
    protected final int chgCmd( final int Cmd )
    //------------------------------------------
    {
      final int Prev = this.Cmd; if( Cmd != Integer.MIN_VALUE ) this.Cmd = Cmd; return Prev;
    }
    
    protected final int chgPos( final int Pos )
    //------------------------------------------
    {
      final int Prev = this.Pos; if( Pos != Integer.MIN_VALUE ) this.Pos = Pos; return Prev;
    }
    
    protected final TSFleTok chgTok( final TSFleTok Tok )
    //----------------------------------------------------
    {
      final TSFleTok Prev = this.Tok; if( Tok != null ) this.Tok = Tok; return Prev;
    }
    
    // Flags werden als Produkt von Faktoren gehalten
    protected final boolean getFlg( final int Flg )
    //---------------------------------------------
    {
      // Flags are held as a product of factors. With factors 2 and 3, setting both gives 6, and 6
      // % 3 == 0 tests the 3. Factors must not share divisors with each other, and Flg must not be
      // 0.
      return ( Flgs % Flg ) == 0;
    }
    
    protected final boolean setFlg( final int Flg )
    //---------------------------------------------
    {
      // The product is multiplied only if the flag is not yet set, so repeating a flag does not
      // grow it. The previous state is returned. A single flag cannot be removed.
      final boolean Prev = ( Flgs % Flg ) == 0; if( !Prev ) Flgs *= Flg; return Prev;
    }
    
    protected final void setFlg( final boolean On, final int Flg )
    //-------------------------------------------------------------
    {
      // Replaces the whole set, leaving either just Flg or no flags at all.
      Flgs = ( On ) ? Flg: 1;
    }
    
    protected final String toStr()
    //----------------------------
    {
      return "TSFleMem{}";
    }
  }
