import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's message class LOrderCancelReplaceAck: only the fields the converter uses.
 */
public class LOrderCancelReplaceAck implements Serializable {
	public LHeader header = new LHeader();
	public LTrailer trailer = new LTrailer();
	public String AccountType = "";
	public boolean AllOrNone;
	public String BranchCode = "";
	public String DoNotReduce = "";
	public String FirmID = "";
	public String HandlingInstructions = "";
	public String NewHandlingInstructions = "";
	public double NewPrice;
	public int NewQuantity;
	public double NewStopPrice;
	public String NewTimeInForce = "";
	public boolean NotHeld;
	public String OrderInstruction = "";
	public boolean PossibleDuplicate;
	public double Price;
	public int Quantity;
	public String RefDataBranch = "";
	public String RefDataDate = "";
	public int RefDataSeqNum;
	public int SequenceNumber;
	public double StopPrice;
	public String Symbol = "";
	public String SymbolSfx = "";
	public String TimeInForce = "";
}
