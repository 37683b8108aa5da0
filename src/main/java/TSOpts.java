/*
*******************************************************************************
 *   - one 32-bit option mask; bit n = 1<<n
 *   - instance chkMsk/setMsk/clrMsk take a bit number,
 *     getMsk/tstMsk/resMsk a mask, the static forms (bit, value)
*******************************************************************************
*/

class TSOpts implements java.io.Serializable
{
   private int Msk;

   protected TSOpts ()
   {
      Msk = 0;
   }

   protected TSOpts (TSOpts o)
   {
      Msk = o.Msk;
   }

   protected TSOpts (int m)
   {
      Msk = m;
   }

   protected void $init (int m)
   {
      Msk = m;
   }

   protected boolean chkMsk (int bit)
   {
      return chkMsk (bit, Msk);
   }

   /** sets the bit; returns its previous state */
   protected boolean setMsk (int bit)
   {
      boolean b = chkMsk (bit, Msk);
      Msk = setMsk (bit, Msk);
      return b;
   }

   /** clears the bit; returns its previous state */
   protected boolean clrMsk (int bit)
   {
      boolean b = chkMsk (bit, Msk);
      Msk = clrMsk (bit, Msk);
      return b;
   }

   /** the bits of m that are not set */
   protected int tstMsk (int m)
   {
      // Example: with mask 0x5 and m 0x7 the result is 0x2.
      return m & ~Msk;
   }

   protected int getMsk (int m)
   {
      return Msk & m;
   }

   /** replaces the mask; returns the old one */
   protected int resMsk (int m)
   {
      int o = Msk;
      Msk = m;
      return o;
   }

   protected static boolean chkMsk (int bit, int val)
   {
      // Bit numbers outside 0..31 read as clear, and setMsk and clrMsk leave the mask unchanged
      // for them.
      return bit >= 0 && bit < 32 && ((val >>> bit) & 1) != 0;
   }

   protected static int setMsk (int bit, int val)
   {
      // Example: setMsk (3, 0x1) gives 0x9.
      return (bit >= 0 && bit < 32) ? val | (1 << bit) : val;
   }

   protected static int clrMsk (int bit, int val)
   {
      return (bit >= 0 && bit < 32) ? val & ~(1 << bit) : val;
   }

   protected String toStr ()
   {
      return "TSOpts{" + Integer.toHexString (Msk) + "}";
   }

} /*class TSOpts*/
