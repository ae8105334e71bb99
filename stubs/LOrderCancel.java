import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's message class LOrderCancel: only the fields the converter uses.
 */
public class LOrderCancel implements Serializable {
	public LHeader header = new LHeader();
	public LTrailer trailer = new LTrailer();
	public String AccountType = "";
	public String BoothID = "";
	public String BranchCode = "";
	public boolean CancelBalance;
	public String Exchange = "";
	public String FirmID = "";
	public String GiveUpData = "";
	public String HandlingInstructions = "";
	public String MiscOrderInfo = "";
	public String OrderInstruction = "";
	public boolean PossibleDuplicate;
	public double Price;
	public int Quantity;
	public String RefDataBranch = "";
	public String RefDataDate = "";
	public int RefDataSeqNum;
	public String RoutingCode = "";
	public int SequenceNumber;
	public double StopPrice;
	public String Symbol = "";
	public String SymbolSfx = "";
	public String TimeInForce = "";
}
