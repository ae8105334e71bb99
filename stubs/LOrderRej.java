import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's message class LOrderRej: only the fields the converter uses.
 */
public class LOrderRej implements Serializable {
	public LHeader header = new LHeader();
	public LTrailer trailer = new LTrailer();
	public String AccountType = "";
	public boolean AllOrNone;
	public String BranchCode = "";
	public String DoNotReduce = "";
	public String FirmID = "";
	public String HandlingInstructions = "";
	public boolean NotHeld;
	public String OrderInstruction = "";
	public double Price;
	public int Quantity;
	public String RejReason = "";
	public int SequenceNumber;
	public double StopPrice;
	public String Symbol = "";
	public String SymbolSfx = "";
	public String TimeInForce = "";
}
