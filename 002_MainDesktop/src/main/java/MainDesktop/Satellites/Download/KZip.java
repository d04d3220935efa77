/*
 * Unpacks a byte block into an array of integers. extract keeps the input and a read position in
 * fields and reads a four-byte header into two header objects. It then either copies raw 8- or
 * 16-bit samples or rebuilds them from a first value plus sign-extended, bit-packed differences
 * read through pop. The Get methods read the header objects, which only extract creates, so
 * extract must run first.
 */
package MainDesktop.Satellites.Download;

public class KZip {
static final private int DATA_SIGN_UNSIGNED = 0;
static final private int DATA_SIZE_BYTE = 0;

//Komponenten
private KZipHeadA headA;
private KZipHeadB headB;
private byte[] datafield = null;
private int ptrDatafield = 0;
private int BShift;
private int BSize;


public int[] extract(byte[] datafield)
{
    this.datafield = datafield;
    ptrDatafield = 0;
    // The first four bytes are the header, so ptrDatafield ends at 4, where both the raw copy
    // (offset i+4) and the bit reader start.
    headA = new KZipHeadA (byteAt(ptrDatafield++),byteAt(ptrDatafield++));
    headB = new KZipHeadB (byteAt(ptrDatafield++),byteAt(ptrDatafield++));
// Formfehler
    if (headB.size > 170) headB.size = 170;

// 16-bit oder 8-bit e/a
    int[] value = null;
    // A size of zero leaves value null, and extract returns that null.
    if (headB.size > 0) {
    value = new int[headB.size];
    int ptr = 0;
      	
    
    
    // A post of 7 or more selects a raw copy; smaller values make each later value a difference of
    // post+1 bits.
    if (headA.bw == DATA_SIZE_BYTE) {
      // 8-bit extrahieren
      if (7 <= headA.post) {
        // slice sign/unsign
        for (int i=0;i<headB.size;i++)
          if (headA.sign == DATA_SIGN_UNSIGNED) 	value[ptr++]=(byteAt(i+4)&0xff); 
              else value[ptr++]=byteAt(i+4);
      } else {
    	  
        // init decoder
        BShift = 0;
        BSize = 0;
        int len = headA.post + 1;
        
        if (headA.sign == DATA_SIGN_UNSIGNED) 	value[ptr++]=pop(8) ; 
              else {int temp = pop(8); if (temp>127) temp = temp-256;value[ptr++]=temp;}
        
        // pop dx
        for (;ptr<headB.size;ptr++){
          int res = pop(len);
          
          // Shifting the len-bit field to the top and arithmetically back sign-extends it: with
          // len 3, 6 (binary 110) becomes -2.
          int diff = res<<(32-len);
          diff =diff>>(32-len);
          value[ptr]=value[ptr-1]+diff;
        }
      	}
    } else {
      // 16-bit extrahieren
      if (7 <= headA.post) {
        // slice sign/unsign
        for (int i=0;i<headB.size;i++)
          if (headA.sign == DATA_SIGN_UNSIGNED) 
            value[ptr++]=((byteAt(i*2+4)&0xff)+((byteAt(i*2+5)&0xff)*256)); 
              else value[ptr++]=(byteAt(i*2+4)&0xff)+(byteAt(i*2+5))*256;
        
      } else {
        // init decoder
        BShift = 0;
        BSize = 0;
        int len = headA.post + 1;

        if (headA.sign == DATA_SIGN_UNSIGNED) value[ptr++]=pop(16); 
            else {int temp = pop(16); if (temp>32767) temp = temp-65536;value[ptr++]=temp;}
        
        // pop dx
        for (;ptr<headB.size;ptr++){
          int res = pop(len);
          int diff = res<<(32-len);
            diff =diff>>(32-len);
            
          value[ptr]=value[ptr-1]+diff;
        }
        
      }
    }
    }

    return value;
  }
  
  // Liefert ein Byte der Eingabe, 0 ausserhalb des Datenfeldes
  private byte byteAt(int index) {
    return (index >= 0 && index < datafield.length) ? datafield[index] : 0;
  }

  // Entfernt n-Bits von Eingabe
  private int pop(int len) {
    // Bits come most significant first from little-endian 16-bit words; BShift holds the current
    // word and BSize its unread bits. From a reset, pop(8) loads word W, sets BSize to 8 and
    // returns W>>8, and a following pop(3) returns bits 7..5 of W.
    int res=(BShift<<(16-BSize))&0xffff;
    res = res>>(16-len);   
    if(BSize <= len) {
        if(ptrDatafield+1<datafield.length) {
            int d1 = datafield[ptrDatafield]&0xff;
            int d2 = datafield[ptrDatafield+1]&0xff;
            BShift = (d1 | (d2 << 8))&0xffff;
        }
        ptrDatafield+=2;
        BSize=16+BSize-len;

        res |= (BShift>> BSize) & ((1<<(16-BSize))-1);
    } else {
    	BSize-=len;
    }

    res&= ((1<<(len))-1);
    return res;
  }
   public int GetType(){
          	return headA.type;
          }
          public int GetCnt(){
          	return headB.cnt;
          }
          public int GetSize(){
          	return headB.size;
          }
          public int GetPost(){
          	return headA.post;
          }
          public int GetLast(){
          	return headA.last;
          }
}
