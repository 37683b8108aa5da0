import java.io.Serializable;

class TSChain
implements Serializable
//=================================================================
// Chain data struktur (items are dynamic):
// add:                   Adds a new element in ChainList.
// isEqual:               Checks if an equal entity is in the list.
// next:                  Gets - first / next - entity element.
// list:                  Gets - first / next - entity element from
//                        a snapshot of the chain.
// remove:                Removes enity element.
// replace:               Replaces element.
// reSort:                Re-Order of a element.
//=================================================================
{
   protected static final String IdStr = " 3.4.00 25.11.2008";
   private   int        Cnt;
   private   TSWrld     Head, Next;
   private   TSWrld[]   ItArr = null;
   private   int        ItIx;
//=================================================================
   protected TSChain() {  }
//=================================================================
   protected final String add(TSWrld Otm) {
   // A negative count means the chain is corrupt, so add refuses to go on.
   if (Cnt < 0)
     throw new IllegalStateException(TSLogg.getMsg("Msg907",
                                     "TSChain.add()", "Count="+Cnt));
   if (Otm == null)
     throw new IllegalArgumentException(TSLogg.getMsg("Msg901",
                                        "TSChain.add()", "<null>", 1));
   Cnt++;
   // For the first element the link is cleared, so a stale link from an earlier chain is not
   // followed.
   if (Cnt == 1) {
     Head = Otm; Otm.chgChn(null);
     return null;
   }
   TSWrld Top = null, Nxt = Head;
   // Insertion stops before the first element not ordered before Otm, so equal elements keep their
   // insertion order (the new one goes after them).
   while (Nxt.isBefore(Otm)) {
     Top = Nxt;
     // chgChn(x) sets the link to x and returns the old one, so passing Nxt back in reads the
     // successor without changing it.
     Nxt = Nxt.chgChn(Nxt);
     if (Nxt == null) break;
   }
   // Top is null only when Otm sorts before Head, so it becomes the new head.
   if (Top == null) Head = Otm; else Top.chgChn(Otm);
   Otm.chgChn(Nxt);
   return null;
   }
//=================================================================
   protected final boolean isEqual(TSWrld Otm)
   {
   if (Cnt == 0) return false;
   TSWrld Wld = Head;
   do {
     if (Wld.isEqual(Otm)) return true;
     Wld = Wld.chgChn(Wld);
   } while (Wld != null);
   return false;
   }
//=================================================================
   protected final TSWrld next(boolean frst) {
// -------- If (frst == true) The first entity is returned.
// -------- Else the next.
// --------     The entity returned (if entity != null) is still in
//              the data structure and still ordered in the ChainList.
   if (frst) {
     Next = Head;
     // Next is read ahead, so next(false) keeps working when the returned element is removed.
     if (Head != null) Next = Head.chgChn(Head);
     return Head;
   }
   TSWrld Now = Next;
   if (Now != null) Next = Now.chgChn(Now);
   return Now;
   }
//=================================================================
   protected final TSWrld list(boolean frst) {
// -------- If (frst == true) a snapshot of the chain is taken and
// -------- the first entity is returned.
// -------- Else the next entity of the snapshot.
   if (frst) {
     ItArr = null;
     if (Cnt==0) return null;
     // The snapshot is fixed at Cnt elements, so later add or remove calls do not change what
     // list(false) returns.
     ItArr = new TSWrld[Cnt];
     TSWrld Wld = Head;
     for (int i=0; i<Cnt; i++) {
       ItArr[i] = Wld;
       Wld = Wld.chgChn(Wld);
       }
     ItIx = 0;
     return Head;
   }
   if (ItArr == null) return null;
   ItIx++;
   if (ItIx < ItArr.length) return ItArr[ItIx];
   // The snapshot is dropped at the end, so further list(false) calls return null until list(true)
   // is called again.
   ItArr = null;
   return null;
   }
//=================================================================
   protected final String remove(TSWrld Wld) {
   if (Wld == null)
     throw new IllegalArgumentException(TSLogg.getMsg("Msg901",
                                       "TSChain.remove()", "<null>", 1));
   if (Cnt == 0) return TSLogg.getKey("TSChnR01");
   // remove moves the look-ahead of next() on to the successor when it points at the removed
   // element, so iteration goes on along the chain.
   if (Next == Wld) Next = Wld.chgChn(Wld);
   TSWrld Top = null, Nxt = Head;
   do {
     if (Nxt == Wld) break;
     Top = Nxt;
     Nxt = Nxt.chgChn(Nxt);
     if (Nxt == null) break;
   } while (true);
   // Returns an error key when Wld is not in the chain; the count is left unchanged.
   if (Nxt == null) return TSLogg.getKey("TSChnR02");
   // Reading Wld's link leaves Wld still pointing into the chain; add later resets it.
   Nxt = Wld.chgChn(Wld);
   if (Top == null)  Head = Nxt; else Top.chgChn(Nxt);
   Cnt--;
   return null;
   }
//=================================================================
   protected final String replace(TSWrld OldW, TSWrld NewW) {
   if (OldW == null)
     throw new IllegalArgumentException(TSLogg.getMsg("Msg901",
                             "TSChain.replace()", "<null>", 1));
   if (NewW == null)
     throw new IllegalArgumentException(TSLogg.getMsg("Msg901",
                             "TSChain.replace()", "<null>", 2));
   String Err;
   // When OldW is not found, NewW is not added and the remove error is returned.
   if ((Err = remove(OldW)) != null) return Err;
   return add(NewW);
   }
//=================================================================
   protected final String reSort(TSWrld Wld) {
   if (Wld == null)
     throw new IllegalArgumentException(TSLogg.getMsg("Msg901",
                                   "TSChain.reSort()", "<null>", 1));
   String Err;
   // Remove and re-add moves an element whose sort key changed to its new place.
   if ((Err = remove(Wld)) != null) return Err;
   return add(Wld);
   }
//=================================================================
   protected final int size()  {
   return Cnt;
   }
//=================================================================
}
