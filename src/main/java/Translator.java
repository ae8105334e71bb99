/*
 * Translates order messages in both directions between the com.javtech.coppelia C message classes
 * and the L message classes. The C classes carry coded fields such as Side "1" or OrdType "2",
 * while the L classes carry text such as "BUY", "MKT" or "GTC". Inbound new orders, cancels and
 * replaces become L messages keyed by firm, branch and a sequence number issued by FIX_CMS_ID.
 * Outbound L messages are mapped back through FIX_CMS_ID and FIX_CMS_NAME to the sender's own
 * identifiers. Each order's state is a Converter record keyed by firm, branch and sequence: order
 * translations create it, cancels and replaces mark a pending action on it, and fills, busts and
 * corrections change its totals. Replies find their request through that record, so it must exist
 * before an ack, reject or fill that names it is translated, and its pending action decides what a
 * status 6 report or a cancel reject becomes.
 */
import com.javtech.coppelia.CExecutionReport;
import com.javtech.coppelia.CHeader;
import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReject;
import com.javtech.coppelia.COrderCancelReplace;
import com.javtech.coppelia.COrderCancelRequest;
import com.javtech.coppelia.CTrailer;

import java.util.StringTokenizer;

/**
 * Every get is static and synchronized on this class, so only one translation runs at a time. The
 * reads and writes a call makes on Converter records and on the FIX_CMS_* lookups are not
 * interleaved with those of another call through this class.
 */
public class Translator {


	/**
	 * Builds the L order for an inbound new order and registers it. The firm comes from Account or
	 * the sender's company id, the branch from FIX_CMS_NAME, and a new sequence number from
	 * FIX_CMS_ID for this ClOrdID. The C order is then stored with Converter.addOrderInfo under
	 * those three keys, which is where cancels, replaces and reports later find it.
	 */
	public static synchronized LOrder get(COrder order) {
		LOrder lorder = new LOrder();
		lorder.header = new LHeader();
		lorder.trailer = new LTrailer();
		// A booth id that is blank after trim leaves Exchange, RoutingCode and BoothID unset.
		// Otherwise the untrimmed id gets the prefix, so id "12" gives "B-12".
		if (!SystemInfo.getBoothId().trim().equals("")) {
			lorder.Exchange = "NY";
			lorder.RoutingCode = "OVR";
			lorder.BoothID = new StringBuffer().append("B-").append(SystemInfo.getBoothId()).toString();
		}

		lorder.FirmID = order.Account;
		// With no Account the firm is the sender's company id, trimmed, upper-cased and cut to
		// four characters: " abcdef" becomes "ABCDEF" and then "ABCD". Ids of four characters or
		// fewer are kept whole.
		if (lorder.FirmID.equals("")) {
			lorder.FirmID = order.header.SenderCompID.trim().toUpperCase();
			if (lorder.FirmID.length() > 4)
				lorder.FirmID = lorder.FirmID.substring(0,4);
		}
		// Records the raw Account, empty if none was sent, under sender, sub id and ClOrdID.
		// Cancels and replaces look it up by OrigClOrdID and apply the same company-id fallback,
		// so they arrive at the same firm as this order.
		FIX_CMS_ACCOUNT.put(order.header.SenderCompID,order.header.SenderSubID,order.ClOrdID,order.Account);

		// putFIXID gives the branch for this firm and sender. An empty result falls back to the
		// firm, so firm "ABCD" with no branch mapping also uses branch "ABCD".
		lorder.BranchCode = FIX_CMS_NAME.putFIXID(lorder.FirmID,order.header.SenderSubID,order.header.SenderCompID);
		if (lorder.BranchCode.equals(""))
			lorder.BranchCode = lorder.FirmID;
		// The sequence is requested only after firm and branch are final, because it is issued for
		// that pair. The same pair also keys the give-up lookup and the Converter record below.
		lorder.SequenceNumber = FIX_CMS_ID.getNewCMSID(lorder.FirmID,lorder.BranchCode,order.ClOrdID);

		lorder.AccountType = order.Rule80A;
		// Give-up data from Converter.GU is keyed "firm.branch", so firm "ABCD" with branch "XY"
		// looks up "ABCD.XY". A hit replaces the sender's ExecBroker; with no map, or no such key,
		// ExecBroker is passed through.
		if (Converter.GU!=null && Converter.GU.containsKey(new StringBuffer()
			.append(lorder.FirmID).append(".").append(lorder.BranchCode).toString())) {
			lorder.GiveUpData = (String)Converter.GU.get(new StringBuffer()
				.append(lorder.FirmID).append(".").append(lorder.BranchCode).toString());
		} else
			lorder.GiveUpData = order.ExecBroker;

		// A "Y" in either PossDupFlag or PossResend marks the L order as a possible duplicate.
		// Nothing in this method clears the flag again.
		if (order.header.PossDupFlag.equals("Y"))
			lorder.PossibleDuplicate = true;

		if (order.header.PossResend.equals("Y"))
			lorder.PossibleDuplicate = true;

		// Side codes 1 to 6 map to text, and any other code leaves OrderInstruction at its
		// default. get(LOrder) maps the same six strings back, so they round-trip.
		if (order.Side.equals("1"))
			lorder.OrderInstruction = "BUY";
		else if (order.Side.equals("2"))
			lorder.OrderInstruction = "SL";
		else if (order.Side.equals("3"))
			lorder.OrderInstruction = "BUY MINUS";
		else if (order.Side.equals("4"))
			lorder.OrderInstruction = "SL PLUS";
		else if (order.Side.equals("5"))
			lorder.OrderInstruction = "SSHRT";
		else if (order.Side.equals("6"))
			lorder.OrderInstruction = "SSHRT EXEMPT";

		lorder.Quantity = order.OrderQty;

		lorder.Symbol = order.Symbol;
		lorder.SymbolSfx = order.SymbolSfx;

		// limit, stop and stop limit orders carry no handling instructions
		if (order.OrdType.equals("1"))
			lorder.HandlingInstructions = "MKT";
		else if (order.OrdType.equals("5"))
			lorder.HandlingInstructions = "MKT CLO";
		else if (order.OrdType.equals("6"))
			lorder.HandlingInstructions = (order.Price == 0) ? "MKT WOW" : "WOW";
		else if (order.OrdType.equals("7"))
			lorder.HandlingInstructions = "OB";
		else if (order.OrdType.equals("8"))
			lorder.HandlingInstructions = "WOW";
		else if (order.OrdType.equals("9"))
			lorder.HandlingInstructions = "BAS";
		else if (order.OrdType.equals("A"))
			lorder.HandlingInstructions = (order.Price == 0) ? "MKT CLO" : "CLO";
		else if (order.OrdType.equals("B"))
			lorder.HandlingInstructions = "CLO";

		// In the chain above, type 6 gives "MKT WOW" and type A gives "MKT CLO" only when Price is
		// exactly 0. With a price they give "WOW" and "CLO", which get(LOrder) turns into 8 and B.
		// So type 6 at price 10 leaves as type 8.
		lorder.Price = order.Price;
		lorder.StopPrice = order.StopPx;

		// ExecInst is scanned for single characters anywhere in the string, so "G 1" and "G1" both
		// set AllOrNone and NotHeld. When E and F both occur, the later F test wins and
		// DoNotReduce is "DNR".
		if (order.ExecInst.indexOf("G") >= 0)
			lorder.AllOrNone = true;
		if (order.ExecInst.indexOf("1") >= 0)
			lorder.NotHeld = true;
		if (order.ExecInst.indexOf("E") >= 0)
			lorder.DoNotReduce = "DNI";
		if (order.ExecInst.indexOf("F") >= 0)
			lorder.DoNotReduce = "DNR";
		// Codes 0 to 5 map to text. Any other or empty TimeInForce defaults to "DAY", whereas
		// unknown Side and OrdType codes leave their fields unset.
		if (order.TimeInForce.equals("1"))
			lorder.TimeInForce = "GTC";
		else if (order.TimeInForce.equals("0"))
			lorder.TimeInForce = "DAY";
		else if (order.TimeInForce.equals("2"))
			lorder.TimeInForce = "OPG";
		else if (order.TimeInForce.equals("3"))
			lorder.TimeInForce = "OC";
		else if (order.TimeInForce.equals("4"))
			lorder.TimeInForce = "FOK";
		else if (order.TimeInForce.equals("5"))
			lorder.TimeInForce = "GTX";
		else
			lorder.TimeInForce = "DAY";

		lorder.MiscOrderInfo = order.Text;

		// The C order is stored under the new firm, branch and sequence. getCMSID on a later
		// OrigClOrdID returns this sequence, so cancel and replace translations reach this record.
		Converter.addOrderInfo(order,lorder.FirmID,lorder.BranchCode,lorder.SequenceNumber);

		// The store is saved once the new record exists, before the L order is returned.
		Converter.save();

		return lorder;
	}

	/**
	 * Builds the L cancel for an inbound cancel request. Identity fields come from the request,
	 * but side, quantity, symbol, order type, prices and time in force come from the stored
	 * original found through OrigClOrdID. The original must therefore have passed through
	 * get(COrder) first. The original's record is then marked pending CANCEL with this cancel's
	 * sequence number.
	 */
	public static synchronized LOrderCancel get(COrderCancelRequest order) {
		LOrderCancel lorder = new LOrderCancel();
		lorder.header = new LHeader();
		lorder.trailer = new LTrailer();
		if (!SystemInfo.getBoothId().trim().equals("")) {
			lorder.Exchange = "NY";
			lorder.RoutingCode = "OVR";
			lorder.BoothID = new StringBuffer().append("B-").append(SystemInfo.getBoothId()).toString();
		}

		// The firm is the Account stored for the original ClOrdID by get(COrder). An empty value
		// takes the same company-id fallback that a new order uses.
		lorder.FirmID = FIX_CMS_ACCOUNT.get(order.header.SenderCompID,order.header.SenderSubID,order.OrigClOrdID);
		if (lorder.FirmID.equals("")) {
			lorder.FirmID = order.header.SenderCompID.trim().toUpperCase();
			if (lorder.FirmID.length() > 4)
				lorder.FirmID = lorder.FirmID.substring(0,4);
		}

		lorder.BranchCode = FIX_CMS_NAME.putFIXID(lorder.FirmID,order.header.SenderSubID,order.header.SenderCompID);
		if (lorder.BranchCode.equals(""))
			lorder.BranchCode = lorder.FirmID;
		// The cancel gets its own new sequence for its ClOrdID. The reference fields below point
		// at the original's sequence under the same branch.
		lorder.SequenceNumber = FIX_CMS_ID.getNewCMSID(lorder.FirmID,lorder.BranchCode,order.ClOrdID);

		lorder.RefDataBranch = lorder.BranchCode;
		// getCMSID returns the sequence issued for OrigClOrdID, and RefDataBranch is taken as this
		// cancel's branch. The original is therefore looked up under this message's firm and
		// branch.
		lorder.RefDataSeqNum = FIX_CMS_ID.getCMSID(lorder.FirmID,lorder.BranchCode,order.OrigClOrdID);
		// The original record's date is carried as RefDataDate. The reply translations later fill
		// RefDataDate from the same record.
		lorder.RefDataDate = Converter.getOrderInfo
			(lorder.FirmID,lorder.RefDataBranch,lorder.RefDataSeqNum).getDate();

		// CancelBalance is always true for a cancel built here.
		lorder.CancelBalance = true;
		lorder.AccountType = order.Rule80A;
		if (Converter.GU!=null && Converter.GU.containsKey(new StringBuffer()
			.append(lorder.FirmID).append(".").append(lorder.BranchCode).toString())) {
			lorder.GiveUpData = (String)Converter.GU.get(new StringBuffer()
				.append(lorder.FirmID).append(".").append(lorder.BranchCode).toString());
		} else
			lorder.GiveUpData = order.ExecBroker;

		if (order.header.PossDupFlag.equals("Y"))
			lorder.PossibleDuplicate = true;
		if (order.header.PossResend.equals("Y"))
			lorder.PossibleDuplicate = true;

		// This stored order, not the request, supplies the order fields below. Its ExecInst flags
		// are not copied into the L cancel.
		COrder co = Converter.getOrderInfo
			(lorder.FirmID,lorder.RefDataBranch,lorder.RefDataSeqNum).getOrder();

		if (co.Side.equals("1"))
			lorder.OrderInstruction = "BUY";
		else if (co.Side.equals("2"))
			lorder.OrderInstruction = "SL";
		else if (co.Side.equals("3"))
			lorder.OrderInstruction = "BUY MINUS";
		else if (co.Side.equals("4"))
			lorder.OrderInstruction = "SL PLUS";
		else if (co.Side.equals("5"))
			lorder.OrderInstruction = "SSHRT";
		else if (co.Side.equals("6"))
			lorder.OrderInstruction = "SSHRT EXEMPT";

		// Quantity is the original's full OrderQty as stored, with no fills subtracted.
		lorder.Quantity = co.OrderQty;

		lorder.Symbol = co.Symbol;
		lorder.SymbolSfx = co.SymbolSfx;

		if (co.OrdType.equals("1"))
			lorder.HandlingInstructions = "MKT";
		else if (co.OrdType.equals("5"))
			lorder.HandlingInstructions = "MKT CLO";
		else if (co.OrdType.equals("6"))
			lorder.HandlingInstructions = (co.Price == 0) ? "MKT WOW" : "WOW";
		else if (co.OrdType.equals("7"))
			lorder.HandlingInstructions = "OB";
		else if (co.OrdType.equals("8"))
			lorder.HandlingInstructions = "WOW";
		else if (co.OrdType.equals("9"))
			lorder.HandlingInstructions = "BAS";
		else if (co.OrdType.equals("A"))
			lorder.HandlingInstructions = (co.Price == 0) ? "MKT CLO" : "CLO";
		else if (co.OrdType.equals("B"))
			lorder.HandlingInstructions = "CLO";

		lorder.Price = co.Price;
		lorder.StopPrice = co.StopPx;

		if (co.TimeInForce.equals("1"))
			lorder.TimeInForce = "GTC";
		else if (co.TimeInForce.equals("0"))
			lorder.TimeInForce = "DAY";
		else if (co.TimeInForce.equals("2"))
			lorder.TimeInForce = "OPG";
		else if (co.TimeInForce.equals("3"))
			lorder.TimeInForce = "OC";
		else if (co.TimeInForce.equals("4"))
			lorder.TimeInForce = "FOK";
		else if (co.TimeInForce.equals("5"))
			lorder.TimeInForce = "GTX";
		else
			lorder.TimeInForce = "DAY";

		lorder.MiscOrderInfo = order.Text;

		// The pending mark goes on the original's record, under the reference keys, together with
		// this cancel's sequence. A later status 6 report or cancel reject reads that mark to
		// choose its L type.
		Converter.getOrderInfo
			(lorder.FirmID,lorder.RefDataBranch,lorder.RefDataSeqNum).setPendingInfo(lorder.SequenceNumber,"CANCEL");

		// Saved after the pending mark, so the mark is included when the cancel is handed back.
		Converter.save();

		return lorder;
	}

	/**
	 * Builds the L cancel/replace for an inbound replace request. The current terms come from the
	 * stored original, while the New* fields come from the request. The original is marked pending
	 * REPLACE, and a second Converter record is created for the replacement under its own new
	 * sequence. That record starts with the original's cumulative quantity and average price.
	 */
	public static synchronized LOrderCancelReplace get(COrderCancelReplace order) {
		LOrderCancelReplace lorder = new LOrderCancelReplace();
		lorder.header = new LHeader();
		lorder.trailer = new LTrailer();
		if (!SystemInfo.getBoothId().trim().equals("")) {
			lorder.Exchange = "NY";
			lorder.RoutingCode = "OVR";
			lorder.BoothID = new StringBuffer().append("B-").append(SystemInfo.getBoothId()).toString();
		}

		lorder.FirmID = FIX_CMS_ACCOUNT.get(order.header.SenderCompID,order.header.SenderSubID,order.OrigClOrdID);
		// The looked-up account is recorded for the new ClOrdID before the fallback below runs. An
		// empty value is stored as empty, so a later replace of this replacement reaches the same
		// fallback firm.
		FIX_CMS_ACCOUNT.put(order.header.SenderCompID,order.header.SenderSubID,order.ClOrdID,lorder.FirmID);
		if (lorder.FirmID.equals("")) {
			lorder.FirmID = order.header.SenderCompID.trim().toUpperCase();
			if (lorder.FirmID.length() > 4)
				lorder.FirmID = lorder.FirmID.substring(0,4);
		}

		lorder.BranchCode = FIX_CMS_NAME.putFIXID(lorder.FirmID,order.header.SenderSubID,order.header.SenderCompID);
		if (lorder.BranchCode.equals(""))
			lorder.BranchCode = lorder.FirmID;
		lorder.SequenceNumber = FIX_CMS_ID.getNewCMSID(lorder.FirmID,lorder.BranchCode,order.ClOrdID);

		lorder.RefDataBranch = lorder.BranchCode;
		lorder.RefDataSeqNum = FIX_CMS_ID.getCMSID(lorder.FirmID,lorder.BranchCode,order.OrigClOrdID);
		// The original record is fetched once and reused for its order, its date and, at the end,
		// its fill totals.
		OrderInfo oi = Converter.getOrderInfo(lorder.FirmID,lorder.RefDataBranch,lorder.RefDataSeqNum);
		COrder co = oi.getOrder();
		lorder.RefDataDate = oi.getDate();

		lorder.CancelBalance = true;
		lorder.AccountType = order.Rule80A;
		if (Converter.GU!=null && Converter.GU.containsKey(new StringBuffer()
			.append(lorder.FirmID).append(".").append(lorder.BranchCode).toString())) {
			lorder.GiveUpData = (String)Converter.GU.get(new StringBuffer()
				.append(lorder.FirmID).append(".").append(lorder.BranchCode).toString());
		} else
			lorder.GiveUpData = order.ExecBroker;

		if (order.header.PossDupFlag.equals("Y"))
			lorder.PossibleDuplicate = true;
		if (order.header.PossResend.equals("Y"))
			lorder.PossibleDuplicate = true;

		if (co.Side.equals("1"))
			lorder.OrderInstruction = "BUY";
		else if (co.Side.equals("2"))
			lorder.OrderInstruction = "SL";
		else if (co.Side.equals("3"))
			lorder.OrderInstruction = "BUY MINUS";
		else if (co.Side.equals("4"))
			lorder.OrderInstruction = "SL PLUS";
		else if (co.Side.equals("5"))
			lorder.OrderInstruction = "SSHRT";
		else if (co.Side.equals("6"))
			lorder.OrderInstruction = "SSHRT EXEMPT";

		lorder.Quantity = co.OrderQty;

		lorder.Symbol = co.Symbol;
		lorder.SymbolSfx = co.SymbolSfx;

		if (co.OrdType.equals("1"))
			lorder.HandlingInstructions = "MKT";
		else if (co.OrdType.equals("5"))
			lorder.HandlingInstructions = "MKT CLO";
		else if (co.OrdType.equals("6"))
			lorder.HandlingInstructions = (co.Price == 0) ? "MKT WOW" : "WOW";
		else if (co.OrdType.equals("7"))
			lorder.HandlingInstructions = "OB";
		else if (co.OrdType.equals("8"))
			lorder.HandlingInstructions = "WOW";
		else if (co.OrdType.equals("9"))
			lorder.HandlingInstructions = "BAS";
		else if (co.OrdType.equals("A"))
			lorder.HandlingInstructions = (co.Price == 0) ? "MKT CLO" : "CLO";
		else if (co.OrdType.equals("B"))
			lorder.HandlingInstructions = "CLO";

		lorder.Price = co.Price;
		lorder.StopPrice = co.StopPx;

		if (co.TimeInForce.equals("1"))
			lorder.TimeInForce = "GTC";
		else if (co.TimeInForce.equals("0"))
			lorder.TimeInForce = "DAY";
		else if (co.TimeInForce.equals("2"))
			lorder.TimeInForce = "OPG";
		else if (co.TimeInForce.equals("3"))
			lorder.TimeInForce = "OC";
		else if (co.TimeInForce.equals("4"))
			lorder.TimeInForce = "FOK";
		else if (co.TimeInForce.equals("5"))
			lorder.TimeInForce = "GTX";
		else
			lorder.TimeInForce = "DAY";

		// NewQuantity is the request's OrderQty as sent, with nothing subtracted for fills already
		// on the original. An unknown new time in force defaults to "DAY", as the current one
		// does.
		lorder.NewQuantity = order.OrderQty;

		if (order.OrdType.equals("1"))
			lorder.NewHandlingInstructions = "MKT";
		else if (order.OrdType.equals("5"))
			lorder.NewHandlingInstructions = "MKT CLO";
		else if (order.OrdType.equals("6"))
			lorder.NewHandlingInstructions = (order.Price == 0) ? "MKT WOW" : "WOW";
		else if (order.OrdType.equals("7"))
			lorder.NewHandlingInstructions = "OB";
		else if (order.OrdType.equals("8"))
			lorder.NewHandlingInstructions = "WOW";
		else if (order.OrdType.equals("9"))
			lorder.NewHandlingInstructions = "BAS";
		else if (order.OrdType.equals("A"))
			lorder.NewHandlingInstructions = (order.Price == 0) ? "MKT CLO" : "CLO";
		else if (order.OrdType.equals("B"))
			lorder.NewHandlingInstructions = "CLO";

		lorder.NewPrice = order.Price;
		lorder.NewStopPrice = order.StopPx;

		if (order.TimeInForce.equals("1"))
			lorder.NewTimeInForce = "GTC";
		else if (order.TimeInForce.equals("0"))
			lorder.NewTimeInForce = "DAY";
		else if (order.TimeInForce.equals("2"))
			lorder.NewTimeInForce = "OPG";
		else if (order.TimeInForce.equals("3"))
			lorder.NewTimeInForce = "OC";
		else if (order.TimeInForce.equals("4"))
			lorder.NewTimeInForce = "FOK";
		else if (order.TimeInForce.equals("5"))
			lorder.NewTimeInForce = "GTX";
		else
			lorder.NewTimeInForce = "DAY";

		lorder.MiscOrderInfo = order.Text;

		// The original is marked pending REPLACE with the replacement's sequence. The new record
		// is keyed by that same sequence, so the reply translations can find both records.
		Converter.getOrderInfo
			(lorder.FirmID,lorder.RefDataBranch,lorder.RefDataSeqNum).setPendingInfo(lorder.SequenceNumber,"REPLACE");
		// The replacement record gets the original C order, the request, its own keys, and the
		// original's cumulative quantity and average price as read from oi at this point.
		Converter.addOrderInfo
			(co,order,lorder.FirmID,lorder.BranchCode,lorder.SequenceNumber,oi.getCumQty(),oi.getAvgPx());
		Converter.save();

		return lorder;
	}


	/**
	 * Builds the outbound C order for an L order. ClOrdID is "branch sequence" with one space, the
	 * form that get(CExecutionReport) later splits apart. The order is stored in Converter under
	 * the L firm, branch and sequence, and the L trailer's sequence is kept on it so acks and
	 * rejects can echo it.
	 */
	public static synchronized COrder get(LOrder order) {
		COrder corder = new COrder();
		corder.header = new CHeader();
		corder.trailer = new CTrailer();
		// The sender is this site and the sub id is the branch. ClientID is set only when the firm
		// differs from the site id, and a report that comes back without ClientID is looked up
		// under the site id.
		corder.header.SenderCompID = SystemInfo.getSiteId();
		corder.header.SenderSubID = order.BranchCode;
		corder.header.TargetCompID = SystemInfo.getOriginatorCode();
		if (!SystemInfo.getSiteId().equals(order.FirmID))
			corder.ClientID = order.FirmID;
		// Branch "XY" with sequence 42 gives "XY 42". The branch must contain no whitespace,
		// because report parsing takes the token after the first as the sequence.
		corder.ClOrdID = new StringBuffer().append(order.BranchCode).append(" ").append(order.SequenceNumber).toString();
		corder.Rule80A = order.AccountType;

		// PossResend is set when any one of the three flags is set. No translation in this class
		// ever sets PossDupFlag on a C message.
		if (order.PossibleDuplicate         ||
			order.trailer.PossDupe          ||
			order.trailer.Resend              )
			corder.header.PossResend = "Y";

		if (order.OrderInstruction.equals("BUY"))
			corder.Side = "1";
		else if (order.OrderInstruction.equals("SL"))
			corder.Side = "2";
		else if (order.OrderInstruction.equals("BUY MINUS"))
			corder.Side = "3";
		else if (order.OrderInstruction.equals("SL PLUS"))
			corder.Side = "4";
		else if (order.OrderInstruction.equals("SSHRT"))
			corder.Side = "5";
		else if (order.OrderInstruction.equals("SSHRT EXEMPT"))
			corder.Side = "6";

		corder.OrderQty = order.Quantity;

		// Below, OrdType comes from the handling instruction when it is one of the listed strings.
		// Otherwise prices decide: only a stop price gives 3, only a limit price gives 2, and both
		// give 4. Neither price leaves OrdType unset. "CLO" and "WOW" also split on Price, so
		// "WOW" gives 6 at price 0 and 8 at price 10.
		corder.Symbol = order.Symbol;
		corder.SymbolSfx = order.SymbolSfx;

		if (order.HandlingInstructions.equals("MKT"))
			corder.OrdType = "1";
		else if (order.HandlingInstructions.equals("MKT CLO"))
			corder.OrdType = "5";
		else if (order.HandlingInstructions.equals("MKT OB"))
			corder.OrdType = "1";
		else if (order.HandlingInstructions.equals("MKT WOW"))
			corder.OrdType = "6";
		else if (order.HandlingInstructions.equals("CLO"))
			corder.OrdType = (order.Price == 0) ? "A" : "B";
		else if (order.HandlingInstructions.equals("OB"))
			corder.OrdType = "7";
		else if (order.HandlingInstructions.equals("WOW"))
			corder.OrdType = (order.Price == 0) ? "6" : "8";
		else if (order.HandlingInstructions.equals("BAS"))
			corder.OrdType = "9";
		else if (order.Price == 0 && order.StopPrice != 0)
			corder.OrdType = "3";
		else if (order.Price != 0 && order.StopPrice == 0)
			corder.OrdType = "2";
		else if (order.Price != 0 && order.StopPrice != 0)
			corder.OrdType = "4";

		corder.Price = order.Price;
		corder.StopPx = order.StopPrice;

		// ExecInst is built as space-separated letters and then trimmed. AllOrNone with NotHeld
		// gives " G 1" and then "G 1", and no flags give the empty string. Inbound code finds the
		// letters with indexOf, so the spaces do not matter.
		corder.ExecInst = "";
		if (order.AllOrNone)
			corder.ExecInst = new StringBuffer().append(corder.ExecInst).append(" G").toString();
		if (order.NotHeld)
			corder.ExecInst = new StringBuffer().append(corder.ExecInst).append(" 1").toString();
		if (order.DoNotReduce.equals("DNI"))
			corder.ExecInst = new StringBuffer().append(corder.ExecInst).append(" E").toString();
		if (order.DoNotReduce.equals("DNR"))
			corder.ExecInst = new StringBuffer().append(corder.ExecInst).append(" F").toString();
		corder.ExecInst = corder.ExecInst.trim();

		if (order.TimeInForce.equals("GTC"))
			corder.TimeInForce = "1";
		else if (order.TimeInForce.equals("DAY"))
			corder.TimeInForce = "0";
		else if (order.TimeInForce.equals("OPG"))
			corder.TimeInForce = "2";
		else if (order.TimeInForce.equals("OC"))
			corder.TimeInForce = "3";
		else if (order.TimeInForce.equals("FOK"))
			corder.TimeInForce = "4";
		else if (order.TimeInForce.equals("GTX"))
			corder.TimeInForce = "5";

		// HandlInst is always "1" on the orders, cancels and replaces built here. An unknown time
		// in force above leaves the C TimeInForce unset.
		corder.HandlInst = "1";

		corder.Text = order.MiscOrderInfo;

		// The record is added under the L keys before the next call. That call looks the record up
		// under the same keys, so it needs the record to exist already.
		Converter.addOrderInfo(corder,order.FirmID,order.BranchCode,order.SequenceNumber);

		// The trailer sequence stored here is echoed as the trailer sequence of the L ack or
		// reject that get(CExecutionReport) builds for this order.
		Converter.getOrderInfo(order.FirmID,order.BranchCode,order.SequenceNumber).setTrailerSeqNum(order.trailer.SequenceNumber);

		Converter.save();

		return corder;
	}


	/**
	 * Builds the outbound cancel request. ClOrdID carries the cancel's own sequence and
	 * OrigClOrdID the referenced order's sequence, both prefixed with this message's branch.
	 * OrderQty comes from the stored record. The quantity to cancel and the trailer sequence are
	 * stored as pending data on the original's record.
	 */
	public static synchronized COrderCancelRequest get(LOrderCancel order) {
		COrderCancelRequest corder = new COrderCancelRequest();
		corder.header = new CHeader();
		corder.trailer = new CTrailer();
		corder.header.SenderCompID = SystemInfo.getSiteId();
		corder.header.SenderSubID = order.BranchCode;
		corder.header.TargetCompID = SystemInfo.getOriginatorCode();
		if (!SystemInfo.getSiteId().equals(order.FirmID))
			corder.ClientID = order.FirmID;
		corder.ClOrdID = new StringBuffer().append(order.BranchCode).append(" ").append(order.SequenceNumber).toString();
		// OrigClOrdID uses this message's BranchCode with RefDataSeqNum. A report that carries it
		// back is parsed for its second token only.
		corder.OrigClOrdID = new StringBuffer().append(order.BranchCode).append(" ").append(order.RefDataSeqNum).toString();
		corder.Rule80A = order.AccountType;

		if (order.PossibleDuplicate         ||
			order.trailer.PossDupe          ||
			order.trailer.Resend              )
			corder.header.PossResend = "Y";

		if (order.OrderInstruction.equals("BUY"))
			corder.Side = "1";
		else if (order.OrderInstruction.equals("SL"))
			corder.Side = "2";
		else if (order.OrderInstruction.equals("BUY MINUS"))
			corder.Side = "3";
		else if (order.OrderInstruction.equals("SL PLUS"))
			corder.Side = "4";
		else if (order.OrderInstruction.equals("SSHRT"))
			corder.Side = "5";
		else if (order.OrderInstruction.equals("SSHRT EXEMPT"))
			corder.Side = "6";

		// OrderQty is the stored order quantity. The L message's own Quantity goes into the
		// pending info below instead.
		corder.OrderQty = Converter.getOrderInfo
			(order.FirmID,order.RefDataBranch,order.RefDataSeqNum).getOrderQty();

		corder.Symbol = order.Symbol;
		corder.SymbolSfx = order.SymbolSfx;

		if (order.HandlingInstructions.equals("MKT"))
			corder.OrdType = "1";
		else if (order.HandlingInstructions.equals("MKT CLO"))
			corder.OrdType = "5";
		else if (order.HandlingInstructions.equals("MKT OB"))
			corder.OrdType = "1";
		else if (order.HandlingInstructions.equals("MKT WOW"))
			corder.OrdType = "6";
		else if (order.HandlingInstructions.equals("CLO"))
			corder.OrdType = (order.Price == 0) ? "A" : "B";
		else if (order.HandlingInstructions.equals("OB"))
			corder.OrdType = "7";
		else if (order.HandlingInstructions.equals("WOW"))
			corder.OrdType = (order.Price == 0) ? "6" : "8";
		else if (order.HandlingInstructions.equals("BAS"))
			corder.OrdType = "9";
		else if (order.Price == 0 && order.StopPrice != 0)
			corder.OrdType = "3";
		else if (order.Price != 0 && order.StopPrice == 0)
			corder.OrdType = "2";
		else if (order.Price != 0 && order.StopPrice != 0)
			corder.OrdType = "4";

		corder.Price = order.Price;
		corder.StopPx = order.StopPrice;

		if (order.TimeInForce.equals("GTC"))
			corder.TimeInForce = "1";
		else if (order.TimeInForce.equals("DAY"))
			corder.TimeInForce = "0";
		else if (order.TimeInForce.equals("OPG"))
			corder.TimeInForce = "2";
		else if (order.TimeInForce.equals("OC"))
			corder.TimeInForce = "3";
		else if (order.TimeInForce.equals("FOK"))
			corder.TimeInForce = "4";
		else if (order.TimeInForce.equals("GTX"))
			corder.TimeInForce = "5";

		corder.HandlInst = "1";

		corder.Text = order.MiscOrderInfo;

		// The pending action, this cancel's sequence and its quantity go onto the original's
		// record. getPendingID, getPendingAction and getCxlQty in the reply translations read them
		// from that record.
		Converter.getOrderInfo
			(order.FirmID,order.RefDataBranch,order.RefDataSeqNum).setPendingInfo(order.SequenceNumber,"CANCEL",order.Quantity);

		// The pending trailer sequence stored here is read back with getPendingTrailerSeqNum when
		// the matching cancel ack or reject is translated.
		Converter.getOrderInfo
			(order.FirmID,order.RefDataBranch,order.RefDataSeqNum).setPendingTrailerSeqNum(order.trailer.SequenceNumber);

		Converter.save();

		return corder;
	}

	/**
	 * Builds the outbound cancel/replace. Quantity, order type, prices and time in force come from
	 * the New* fields, while side, symbol and ExecInst flags come from the current ones. The
	 * original record is marked pending REPLACE, a record is created for the replacement under the
	 * new sequence with the original's fill totals, and each record gets a trailer sequence.
	 */
	public static synchronized COrderCancelReplace get(LOrderCancelReplace order) {
		COrderCancelReplace corder = new COrderCancelReplace();
		corder.header = new CHeader();
		corder.trailer = new CTrailer();
		corder.header.SenderCompID = SystemInfo.getSiteId();
		corder.header.SenderSubID = order.BranchCode;
		corder.header.TargetCompID = SystemInfo.getOriginatorCode();
		if (!SystemInfo.getSiteId().equals(order.FirmID))
			corder.ClientID = order.FirmID;
		corder.ClOrdID = new StringBuffer().append(order.BranchCode).append(" ").append(order.SequenceNumber).toString();
		corder.OrigClOrdID = new StringBuffer().append(order.BranchCode).append(" ").append(order.RefDataSeqNum).toString();

		// oi and co are read before the original is marked pending below. co is then passed
		// unchanged into the replacement's record.
		OrderInfo oi = Converter.getOrderInfo(order.FirmID,order.RefDataBranch,order.RefDataSeqNum);
		COrder co = oi.getOrder();

		corder.Rule80A = order.AccountType;

		if (order.PossibleDuplicate         ||
			order.trailer.PossDupe          ||
			order.trailer.Resend              )
			corder.header.PossResend = "Y";

		if (order.OrderInstruction.equals("BUY"))
			corder.Side = "1";
		else if (order.OrderInstruction.equals("SL"))
			corder.Side = "2";
		else if (order.OrderInstruction.equals("BUY MINUS"))
			corder.Side = "3";
		else if (order.OrderInstruction.equals("SL PLUS"))
			corder.Side = "4";
		else if (order.OrderInstruction.equals("SSHRT"))
			corder.Side = "5";
		else if (order.OrderInstruction.equals("SSHRT EXEMPT"))
			corder.Side = "6";

		// Outbound OrderQty is the new quantity. The old Quantity only goes into the pending info
		// stored on the original.
		corder.OrderQty = order.NewQuantity;

		corder.Symbol = order.Symbol;
		corder.SymbolSfx = order.SymbolSfx;

		if (order.NewHandlingInstructions.equals("MKT"))
			corder.OrdType = "1";
		else if (order.NewHandlingInstructions.equals("MKT CLO"))
			corder.OrdType = "5";
		else if (order.NewHandlingInstructions.equals("MKT OB"))
			corder.OrdType = "1";
		else if (order.NewHandlingInstructions.equals("MKT WOW"))
			corder.OrdType = "6";
		else if (order.NewHandlingInstructions.equals("CLO"))
			corder.OrdType = (order.NewPrice == 0) ? "A" : "B";
		else if (order.NewHandlingInstructions.equals("OB"))
			corder.OrdType = "7";
		else if (order.NewHandlingInstructions.equals("WOW"))
			corder.OrdType = (order.NewPrice == 0) ? "6" : "8";
		else if (order.NewHandlingInstructions.equals("BAS"))
			corder.OrdType = "9";
		else if (order.NewPrice == 0 && order.NewStopPrice != 0)
			corder.OrdType = "3";
		else if (order.NewPrice != 0 && order.NewStopPrice == 0)
			corder.OrdType = "2";
		else if (order.NewPrice != 0 && order.NewStopPrice != 0)
			corder.OrdType = "4";

		corder.Price = order.NewPrice;
		corder.StopPx = order.NewStopPrice;

		corder.ExecInst = "";
		if (order.AllOrNone)
			corder.ExecInst = new StringBuffer().append(corder.ExecInst).append(" G").toString();
		if (order.NotHeld)
			corder.ExecInst = new StringBuffer().append(corder.ExecInst).append(" 1").toString();
		if (order.DoNotReduce.equals("DNI"))
			corder.ExecInst = new StringBuffer().append(corder.ExecInst).append(" E").toString();
		if (order.DoNotReduce.equals("DNR"))
			corder.ExecInst = new StringBuffer().append(corder.ExecInst).append(" F").toString();
		corder.ExecInst = corder.ExecInst.trim();

		if (order.NewTimeInForce.equals("GTC"))
			corder.TimeInForce = "1";
		else if (order.NewTimeInForce.equals("DAY"))
			corder.TimeInForce = "0";
		else if (order.NewTimeInForce.equals("OPG"))
			corder.TimeInForce = "2";
		else if (order.NewTimeInForce.equals("OC"))
			corder.TimeInForce = "3";
		else if (order.NewTimeInForce.equals("FOK"))
			corder.TimeInForce = "4";
		else if (order.NewTimeInForce.equals("GTX"))
			corder.TimeInForce = "5";

		corder.HandlInst = "1";

		corder.Text = order.MiscOrderInfo;

		// Order matters here. setTrailerSeqNum at the end looks up the replacement by its new
		// sequence, and that record exists only after addOrderInfo has run.
		Converter.getOrderInfo
			(order.FirmID,order.RefDataBranch,order.RefDataSeqNum).setPendingInfo(order.SequenceNumber,"REPLACE",order.Quantity);

		Converter.addOrderInfo
			(co,corder,order.FirmID,order.BranchCode,order.SequenceNumber,oi.getCumQty(),oi.getAvgPx());

		// The original keeps the pending trailer sequence, which the replace ack or reject echoes.
		// The replacement gets the trailer sequence as its own.
		Converter.getOrderInfo
			(order.FirmID,order.RefDataBranch,order.RefDataSeqNum).setPendingTrailerSeqNum(order.trailer.SequenceNumber);
		Converter.getOrderInfo
			(order.FirmID,order.BranchCode,order.SequenceNumber).setTrailerSeqNum(order.trailer.SequenceNumber);

		Converter.save();

		return corder;
	}

	/**
	 * Translates an inbound execution report into an L message chosen by OrdStatus. Status 0 gives
	 * an order ack, 4 or 5 an admin response, 1 or 2 an execution, and 8 an order reject. Status 6
	 * gives a cancel or replace ack, picked by the pending action on the referenced record. Any
	 * other status, or a 6 whose record has neither action, returns an empty String, so callers
	 * must check the returned type.
	 */
	public static synchronized Object get(CExecutionReport report) {
		if (report.OrdStatus.equals("0")) {
			LOrderAck lorder = new LOrderAck();
			lorder.header = new LHeader();
			lorder.trailer = new LTrailer();
			// The firm is ClientID, or the site id when none came back, matching get(LOrder),
			// which omits ClientID for the site's own firm. The branch falls back to the firm, and
			// to the configured branch code only if the site id is empty too.
			lorder.FirmID = report.ClientID;
			if (lorder.FirmID.equals(""))
				lorder.FirmID = SystemInfo.getSiteId();
			lorder.BranchCode = report.header.TargetSubID;
			if (lorder.BranchCode.equals(""))
				lorder.BranchCode = lorder.FirmID;
			if (lorder.BranchCode.equals(""))
				lorder.BranchCode = SystemInfo.getBranchCode();
			// The id is split on whitespace, the branch token is skipped and the second token is
			// parsed: "XY 42" gives 42. A one-token id throws NoSuchElementException and a
			// non-numeric token throws NumberFormatException; neither is caught here.
			StringTokenizer st1 = new StringTokenizer(report.ClOrdID);
			st1.nextToken();
			lorder.SequenceNumber = Integer.parseInt(st1.nextToken());

			lorder.AccountType = report.Rule80A;

			// Inbound duplicate flags set only the trailer's PossDupe on an L ack.
			if (report.header.PossDupFlag.equals("Y"))
				lorder.trailer.PossDupe = true;

			if (report.header.PossResend.equals("Y"))
				lorder.trailer.PossDupe = true;

			if (report.Side.equals("1"))
				lorder.OrderInstruction = "BUY";
			else if (report.Side.equals("2"))
				lorder.OrderInstruction = "SL";
			else if (report.Side.equals("3"))
				lorder.OrderInstruction = "BUY MINUS";
			else if (report.Side.equals("4"))
				lorder.OrderInstruction = "SL PLUS";
			else if (report.Side.equals("5"))
				lorder.OrderInstruction = "SSHRT";
			else if (report.Side.equals("6"))
				lorder.OrderInstruction = "SSHRT EXEMPT";

			lorder.Quantity = report.OrderQty;

			lorder.Symbol = report.Symbol;
			lorder.SymbolSfx = report.SymbolSfx;

			if (report.OrdType.equals("1"))
				lorder.HandlingInstructions = "MKT";
			else if (report.OrdType.equals("5"))
				lorder.HandlingInstructions = "MKT CLO";
			else if (report.OrdType.equals("6"))
				lorder.HandlingInstructions = (report.Price == 0) ? "MKT WOW" : "WOW";
			else if (report.OrdType.equals("7"))
				lorder.HandlingInstructions = "OB";
			else if (report.OrdType.equals("8"))
				lorder.HandlingInstructions = "WOW";
			else if (report.OrdType.equals("9"))
				lorder.HandlingInstructions = "BAS";
			else if (report.OrdType.equals("A"))
				lorder.HandlingInstructions = (report.Price == 0) ? "MKT CLO" : "CLO";
			else if (report.OrdType.equals("B"))
				lorder.HandlingInstructions = "CLO";

			lorder.Price = report.Price;
			lorder.StopPrice = report.StopPx;

			if (report.ExecInst.indexOf("G") >= 0)
				lorder.AllOrNone = true;
			if (report.ExecInst.indexOf("1") >= 0)
				lorder.NotHeld = true;
			if (report.ExecInst.indexOf("E") >= 0)
				lorder.DoNotReduce = "DNI";
			if (report.ExecInst.indexOf("F") >= 0)
				lorder.DoNotReduce = "DNR";
			if (report.TimeInForce.equals("1"))
				lorder.TimeInForce = "GTC";
			else if (report.TimeInForce.equals("0"))
				lorder.TimeInForce = "DAY";
			else if (report.TimeInForce.equals("2"))
				lorder.TimeInForce = "OPG";
			else if (report.TimeInForce.equals("3"))
				lorder.TimeInForce = "OC";
			else if (report.TimeInForce.equals("4"))
				lorder.TimeInForce = "FOK";
			else if (report.TimeInForce.equals("5"))
				lorder.TimeInForce = "GTX";
			else
				lorder.TimeInForce = "DAY";

			// The ack echoes the trailer sequence that get(LOrder) stored for this firm, branch
			// and sequence.
			lorder.trailer.SequenceNumber = Converter.getOrderInfo
				(lorder.FirmID,lorder.BranchCode,lorder.SequenceNumber).getTrailerSeqNum();

			return lorder;
		} else if (report.OrdStatus.equals("4") || report.OrdStatus.equals("5")) {
			// Status 4 or 5 becomes an admin response with UROut set, describing what remains open
			// on the stored order. get(LAdminResponse) tests that flag when it translates the
			// response back.
			LAdminResponse ladm = new LAdminResponse();
			ladm.header = new LHeader();
			ladm.trailer = new LTrailer();
			ladm.FirmID = report.ClientID;
			if (ladm.FirmID.equals(""))
				ladm.FirmID = SystemInfo.getSiteId();
			ladm.BranchCode = report.header.TargetSubID;
			if (ladm.BranchCode.equals(""))
				ladm.BranchCode = ladm.FirmID;
			if (ladm.BranchCode.equals(""))
				ladm.BranchCode = SystemInfo.getBranchCode();
			// The sequence comes from OrigClOrdID when that parses. Any exception, for example
			// from an empty OrigClOrdID, falls back to ClOrdID, so a report naming an original
			// resolves to that original.
			try {
				StringTokenizer st1 = new StringTokenizer(report.OrigClOrdID);
				st1.nextToken();
				ladm.SequenceNumber = Integer.parseInt(st1.nextToken());
			} catch (Exception e) {
				StringTokenizer st1 = new StringTokenizer(report.ClOrdID);
				st1.nextToken();
				ladm.SequenceNumber = Integer.parseInt(st1.nextToken());
			}
			COrder co;
			OrderInfo oi;
			// The record is looked up under ClientID, or under the site id when ClientID is blank
			// after trim. The side, symbol, prices and flags below all come from that stored
			// order.
			if (report.ClientID.trim().equals("")) {
				oi = Converter.getOrderInfo(SystemInfo.getSiteId(),ladm.BranchCode,ladm.SequenceNumber);
				co = oi.getOrder();
			} else {
				oi = Converter.getOrderInfo(report.ClientID,ladm.BranchCode,ladm.SequenceNumber);
				co = oi.getOrder();
			}
			ladm.UROut = true;

			if (report.header.PossDupFlag.equals("Y"))
				ladm.trailer.PossDupe = true;

			if (report.header.PossResend.equals("Y"))
				ladm.trailer.PossDupe = true;

			if (co.Side.equals("1"))
				ladm.OrderInstruction = "BUY";
			else if (co.Side.equals("2"))
				ladm.OrderInstruction = "SL";
			else if (co.Side.equals("3"))
				ladm.OrderInstruction = "BUY MINUS";
			else if (co.Side.equals("4"))
				ladm.OrderInstruction = "SL PLUS";
			else if (co.Side.equals("5"))
				ladm.OrderInstruction = "SSHRT";
			else if (co.Side.equals("6"))
				ladm.OrderInstruction = "SSTEX";

			// Quantity is what remains open: an order of 500 with a report CumQty of 200 gives
			// 300.
			ladm.Quantity = co.OrderQty - report.CumQty;

			ladm.Symbol = co.Symbol;
			ladm.SymbolSfx = co.SymbolSfx;

			if (co.OrdType.equals("1"))
				ladm.HandlingInstructions = "MKT";
			else if (co.OrdType.equals("5"))
				ladm.HandlingInstructions = "MKT CLO";
			else if (co.OrdType.equals("6"))
				ladm.HandlingInstructions = (co.Price == 0) ? "MKT WOW" : "WOW";
			else if (co.OrdType.equals("7"))
				ladm.HandlingInstructions = "OB";
			else if (co.OrdType.equals("8"))
				ladm.HandlingInstructions = "WOW";
			else if (co.OrdType.equals("9"))
				ladm.HandlingInstructions = "BAS";
			else if (co.OrdType.equals("A"))
				ladm.HandlingInstructions = (co.Price == 0) ? "MKT CLO" : "CLO";
			else if (co.OrdType.equals("B"))
				ladm.HandlingInstructions = "CLO";

			ladm.Price = co.Price;
			ladm.StopPrice = co.StopPx;

			if (co.ExecInst.indexOf("G") >= 0)
				ladm.AllOrNone = true;
			if (co.ExecInst.indexOf("1") >= 0)
				ladm.NotHeld = true;
			if (co.ExecInst.indexOf("E") >= 0)
				ladm.DoNotReduce = "DNI";
			if (co.ExecInst.indexOf("F") >= 0)
				ladm.DoNotReduce = "DNR";
			if (co.TimeInForce.equals("1"))
				ladm.TimeInForce = "GTC";
			else if (co.TimeInForce.equals("0"))
				ladm.TimeInForce = "DAY";
			else if (co.TimeInForce.equals("2"))
				ladm.TimeInForce = "OPG";
			else if (co.TimeInForce.equals("3"))
				ladm.TimeInForce = "OC";
			else if (co.TimeInForce.equals("4"))
				ladm.TimeInForce = "FOK";
			else if (co.TimeInForce.equals("5"))
				ladm.TimeInForce = "GTX";
			else
				ladm.TimeInForce = "DAY";

			return ladm;
		} else if (report.OrdStatus.equals("1") || report.OrdStatus.equals("2")) {
			// Status 1 or 2 becomes an L execution for the last fill only, with Quantity taken
			// from LastShares and ExecutionPrice from LastPx.
			LExecutionReport lexec = new LExecutionReport();
			lexec.header = new LHeader();
			lexec.trailer = new LTrailer();

			// FirmID is set to the site id only when getADP is on. Otherwise it keeps its default,
			// and the branch fallback below uses that value.
			if (SystemInfo.getADP())
				lexec.FirmID = SystemInfo.getSiteId();

			lexec.BranchCode = report.header.TargetSubID;
			if (lexec.BranchCode.equals(""))
				lexec.BranchCode = lexec.FirmID;
			if (lexec.BranchCode.equals(""))
				lexec.BranchCode = SystemInfo.getBranchCode();
			StringTokenizer st1 = new StringTokenizer(report.ClOrdID);
			st1.nextToken();
			lexec.SequenceNumber = Integer.parseInt(st1.nextToken());

			if (report.header.PossDupFlag.equals("Y"))
				lexec.trailer.PossDupe = true;

			if (report.header.PossResend.equals("Y"))
				lexec.trailer.PossDupe = true;

			// Executions use the past-tense words BOT and SLD. get(LExecutionReport) maps the same
			// six strings back to codes 1 to 6.
			if (report.Side.equals("1"))
				lexec.OrderInstruction = "BOT";
			else if (report.Side.equals("2"))
				lexec.OrderInstruction = "SLD";
			else if (report.Side.equals("3"))
				lexec.OrderInstruction = "BOT MINUS";
			else if (report.Side.equals("4"))
				lexec.OrderInstruction = "SLD PLUS";
			else if (report.Side.equals("5"))
				lexec.OrderInstruction = "SLD SHRT";
			else if (report.Side.equals("6"))
				lexec.OrderInstruction = "SLD SHRT EXEMPT";

			lexec.Quantity = report.LastShares;

			lexec.Symbol = report.Symbol;
			lexec.SymbolSfx = report.SymbolSfx;

			// OrderType is text built with Formatter.doPrice. Type 4 gives the stop price, " STP
			// ", the limit price and " LMT". Types 6 and A give "MKT" and "CLO" at price 0, and an
			// unlisted type leaves OrderType unset.
			lexec.ExecutionPrice = report.LastPx;

			if (report.OrdType.equals("1"))
				lexec.OrderType = "MKT";
			else if (report.OrdType.equals("2"))
				lexec.OrderType = Formatter.doPrice(report.Price)+" LMT";
			else if (report.OrdType.equals("3"))
				lexec.OrderType = Formatter.doPrice(report.StopPx)+" STP";
			else if (report.OrdType.equals("4"))
				lexec.OrderType = Formatter.doPrice(report.StopPx)+" STP "+
				                  Formatter.doPrice(report.Price)+" LMT";
			else if (report.OrdType.equals("5"))
				lexec.OrderType = "MKT CLO";
			else if (report.OrdType.equals("6"))
				lexec.OrderType = (report.Price == 0) ? "MKT" : Formatter.doPrice(report.Price)+" LMT";
			else if (report.OrdType.equals("7"))
				lexec.OrderType = Formatter.doPrice(report.Price)+" LMT";
			else if (report.OrdType.equals("8"))
				lexec.OrderType = Formatter.doPrice(report.Price)+" LMT";
			else if (report.OrdType.equals("9"))
				lexec.OrderType = "BAS";
			else if (report.OrdType.equals("A"))
				lexec.OrderType = (report.Price == 0) ? "CLO" : Formatter.doPrice(report.Price)+" LMT CLO";
			else if (report.OrdType.equals("B"))
				lexec.OrderType = Formatter.doPrice(report.Price)+" LMT CLO";

			lexec.LeavesQuantity = report.LeavesQty;

			if (report.ExecInst.indexOf("G") >= 0)
				lexec.AllOrNone = true;
			if (report.ExecInst.indexOf("1") >= 0)
				lexec.NotHeld = true;
			if (report.ExecInst.indexOf("E") >= 0)
				lexec.DoNotReduce = "DNI";
			if (report.ExecInst.indexOf("F") >= 0)
				lexec.DoNotReduce = "DNR";
			if (report.TimeInForce.equals("1"))
				lexec.TimeInForce = "GTC";
			else if (report.TimeInForce.equals("0"))
				lexec.TimeInForce = "DAY";
			else if (report.TimeInForce.equals("2"))
				lexec.TimeInForce = "OPG";
			else if (report.TimeInForce.equals("3"))
				lexec.TimeInForce = "OC";
			else if (report.TimeInForce.equals("4"))
				lexec.TimeInForce = "FOK";
			else if (report.TimeInForce.equals("5"))
				lexec.TimeInForce = "GTX";
			else
				lexec.TimeInForce = "DAY";

			// ADP output adds contra data. Symbols longer than three characters put all LastShares
			// on the contra symbol, while shorter symbols are split into round lots and a
			// remainder.
			if (SystemInfo.getADP()) {
				lexec.MiscCharacter = ",";
				lexec.MemoAB = SystemInfo.getExecText();
				lexec.ExecutionInfo = SystemInfo.getExecInfo();
				if (report.Symbol.length() > 3) {
					lexec.Contra1Symbol = SystemInfo.getContra();
					lexec.Contra1UnitsTraded = String.valueOf(report.LastShares);
				} else {
					// split the shares into round lots of 100 and the odd remainder
					int units = (int) Math.floor((double)report.LastShares / 100);
					// LastShares 250 gives units 2 and odd 50. Contra1Symbol is then the contra
					// code, "2/", and the contra code again, with Contra1UnitsTraded "50".
					// LastShares 200 gives units 2 and odd 0.
					int odd = report.LastShares - (units * 100);
					lexec.Contra1Symbol = new StringBuffer()
						.append(SystemInfo.getContra()).append(units).append("/")
						.append(SystemInfo.getContra()).toString();
					lexec.Contra1UnitsTraded = String.valueOf(odd);
				}
			}

			// The fill is added to the record under ClientID, or the site id when ClientID is
			// blank, using the branch and sequence parsed above.
			if (report.ClientID.trim().equals(""))
				Converter.getOrderInfo(SystemInfo.getSiteId(),lexec.BranchCode,
					lexec.SequenceNumber).addQty(report.LastShares,report.LastPx);
			else
				Converter.getOrderInfo(report.ClientID,lexec.BranchCode,lexec.SequenceNumber)
					.addQty(report.LastShares,report.LastPx);

			// The record is saved with the fill added, for a "1" and a "2" report alike.
			Converter.save();

			return lexec;
		} else if (report.OrdStatus.equals("8")) {
			// Status 8 becomes an L order reject carrying the report's own order fields, with the
			// firm and branch fallbacks used for acks.
			LOrderRej lord = new LOrderRej();
			lord.header = new LHeader();
			lord.trailer = new LTrailer();
			lord.FirmID = report.ClientID;
			if (lord.FirmID.equals(""))
				lord.FirmID = SystemInfo.getSiteId();
			lord.BranchCode = report.header.TargetSubID;
			if (lord.BranchCode.equals(""))
				lord.BranchCode = lord.FirmID;
			if (lord.BranchCode.equals(""))
				lord.BranchCode = SystemInfo.getBranchCode();
			StringTokenizer st1 = new StringTokenizer(report.ClOrdID);
			st1.nextToken();
			lord.SequenceNumber = Integer.parseInt(st1.nextToken());

			// RejReason is the report Text upper-cased. get(LOrderRej) later prefixes it with
			// "CMS: ".
			lord.RejReason = report.Text.toUpperCase();

			lord.AccountType = report.Rule80A;

			if (report.header.PossDupFlag.equals("Y"))
				lord.trailer.PossDupe = true;

			if (report.header.PossResend.equals("Y"))
				lord.trailer.PossDupe = true;

			if (report.Side.equals("1"))
				lord.OrderInstruction = "BUY";
			else if (report.Side.equals("2"))
				lord.OrderInstruction = "SL";
			else if (report.Side.equals("3"))
				lord.OrderInstruction = "BUY MINUS";
			else if (report.Side.equals("4"))
				lord.OrderInstruction = "SL PLUS";
			else if (report.Side.equals("5"))
				lord.OrderInstruction = "SSHRT";
			else if (report.Side.equals("6"))
				lord.OrderInstruction = "SSHRT EXEMPT";

			lord.Quantity = report.OrderQty;

			lord.Symbol = report.Symbol;
			lord.SymbolSfx = report.SymbolSfx;

			if (report.OrdType.equals("1"))
				lord.HandlingInstructions = "MKT";
			else if (report.OrdType.equals("5"))
				lord.HandlingInstructions = "MKT CLO";
			else if (report.OrdType.equals("6"))
				lord.HandlingInstructions = (report.Price == 0) ? "MKT WOW" : "WOW";
			else if (report.OrdType.equals("7"))
				lord.HandlingInstructions = "OB";
			else if (report.OrdType.equals("8"))
				lord.HandlingInstructions = "WOW";
			else if (report.OrdType.equals("9"))
				lord.HandlingInstructions = "BAS";
			else if (report.OrdType.equals("A"))
				lord.HandlingInstructions = (report.Price == 0) ? "MKT CLO" : "CLO";
			else if (report.OrdType.equals("B"))
				lord.HandlingInstructions = "CLO";

			lord.Price = report.Price;
			lord.StopPrice = report.StopPx;

			if (report.ExecInst.indexOf("G") >= 0)
				lord.AllOrNone = true;
			if (report.ExecInst.indexOf("1") >= 0)
				lord.NotHeld = true;
			if (report.ExecInst.indexOf("E") >= 0)
				lord.DoNotReduce = "DNI";
			if (report.ExecInst.indexOf("F") >= 0)
				lord.DoNotReduce = "DNR";
			if (report.TimeInForce.equals("1"))
				lord.TimeInForce = "GTC";
			else if (report.TimeInForce.equals("0"))
				lord.TimeInForce = "DAY";
			else if (report.TimeInForce.equals("2"))
				lord.TimeInForce = "OPG";
			else if (report.TimeInForce.equals("3"))
				lord.TimeInForce = "OC";
			else if (report.TimeInForce.equals("4"))
				lord.TimeInForce = "FOK";
			else if (report.TimeInForce.equals("5"))
				lord.TimeInForce = "GTX";
			else
				lord.TimeInForce = "DAY";

			// As for an ack, the trailer sequence is echoed from the order's record.
			lord.trailer.SequenceNumber = Converter.getOrderInfo
				(lord.FirmID,lord.BranchCode,lord.SequenceNumber).getTrailerSeqNum();

			return lord;
		} else if (report.OrdStatus.equals("6")) {
			// For status 6 the branch falls back to the site id before the configured branch code,
			// and the sequence comes from OrigClOrdID. oi is therefore the record of the order
			// being cancelled or replaced, whose pending action was set when that request was
			// translated.
			String branch = report.header.TargetSubID;
			if (branch.equals(""))
				branch = SystemInfo.getSiteId();
			if (branch.equals(""))
				branch = SystemInfo.getBranchCode();
			StringTokenizer st1 = new StringTokenizer(report.OrigClOrdID);
			st1.nextToken();
			int seq = Integer.parseInt(st1.nextToken());
			OrderInfo oi;
			if (report.ClientID.trim().equals("")) {
				oi = Converter.getOrderInfo(SystemInfo.getSiteId(),branch,seq);
			} else {
				oi = Converter.getOrderInfo(report.ClientID,branch,seq);
			}
			COrder co = oi.getOrder();
			// A pending CANCEL gives a cancel ack and a pending REPLACE a replace ack. A record
			// with neither falls through to the empty String at the end.
			if (oi.getPendingAction().equals("CANCEL")) {
				LOrderCancelAck lack = new LOrderCancelAck();
				lack.header = new LHeader();
				lack.trailer = new LTrailer();
				lack.FirmID = report.ClientID;
				if (lack.FirmID.equals(""))
					lack.FirmID = SystemInfo.getSiteId();
				lack.BranchCode = report.header.TargetSubID;
				if (lack.BranchCode.equals(""))
					lack.BranchCode = lack.FirmID;
				if (lack.BranchCode.equals(""))
					lack.BranchCode = SystemInfo.getBranchCode();
				// The ack's own sequence comes from ClOrdID and its reference from OrigClOrdID.
				// RefDataBranch reuses the ack's branch.
				StringTokenizer st2 = new StringTokenizer(report.ClOrdID);
				st2.nextToken();
				lack.SequenceNumber = Integer.parseInt(st2.nextToken());
				StringTokenizer st3 = new StringTokenizer(report.OrigClOrdID);
				st3.nextToken();
				lack.RefDataSeqNum = Integer.parseInt(st3.nextToken());
				lack.RefDataBranch = lack.BranchCode;
				lack.RefDataDate = oi.getDate();

				// AccountType and the order fields come from the stored original, not from the
				// report.
				lack.AccountType = co.Rule80A;

				// Here duplicate flags set both PossibleDuplicate and the trailer's PossDupe.
				// get(LOrderCancelAck) reads all three when it builds the outbound report.
				if (report.header.PossDupFlag.equals("Y")) {
					lack.PossibleDuplicate = true;
					lack.trailer.PossDupe = true;
				}
				if (report.header.PossResend.equals("Y")) {
					lack.PossibleDuplicate = true;
					lack.trailer.PossDupe = true;
				}

				if (co.Side.equals("1"))
					lack.OrderInstruction = "BUY";
				else if (co.Side.equals("2"))
					lack.OrderInstruction = "SL";
				else if (co.Side.equals("3"))
					lack.OrderInstruction = "BUY MINUS";
				else if (co.Side.equals("4"))
					lack.OrderInstruction = "SL PLUS";
				else if (co.Side.equals("5"))
					lack.OrderInstruction = "SSHRT";
				else if (co.Side.equals("6"))
					lack.OrderInstruction = "SSHRT EXEMPT";

				// Quantity is the cancel quantity read with getCxlQty from the original's record,
				// not the order's quantity.
				lack.Quantity = oi.getCxlQty();

				lack.Symbol = co.Symbol;
				lack.SymbolSfx = co.SymbolSfx;

				if (co.OrdType.equals("1"))
					lack.HandlingInstructions = "MKT";
				else if (co.OrdType.equals("5"))
					lack.HandlingInstructions = "MKT CLO";
				else if (co.OrdType.equals("6"))
					lack.HandlingInstructions = (co.Price == 0) ? "MKT WOW" : "WOW";
				else if (co.OrdType.equals("7"))
					lack.HandlingInstructions = "OB";
				else if (co.OrdType.equals("8"))
					lack.HandlingInstructions = "WOW";
				else if (co.OrdType.equals("9"))
					lack.HandlingInstructions = "BAS";
				else if (co.OrdType.equals("A"))
					lack.HandlingInstructions = (co.Price == 0) ? "MKT CLO" : "CLO";
				else if (co.OrdType.equals("B"))
					lack.HandlingInstructions = "CLO";

				lack.Price = co.Price;
				lack.StopPrice = co.StopPx;

				if (co.ExecInst.indexOf("G") >= 0)
					lack.AllOrNone = true;
				if (co.ExecInst.indexOf("1") >= 0)
					lack.NotHeld = true;
				if (co.ExecInst.indexOf("E") >= 0)
					lack.DoNotReduce = "DNI";
				if (co.ExecInst.indexOf("F") >= 0)
					lack.DoNotReduce = "DNR";
				if (co.TimeInForce.equals("1"))
					lack.TimeInForce = "GTC";
				else if (co.TimeInForce.equals("0"))
					lack.TimeInForce = "DAY";
				else if (co.TimeInForce.equals("2"))
					lack.TimeInForce = "OPG";
				else if (co.TimeInForce.equals("3"))
					lack.TimeInForce = "OC";
				else if (co.TimeInForce.equals("4"))
					lack.TimeInForce = "FOK";
				else if (co.TimeInForce.equals("5"))
					lack.TimeInForce = "GTX";
				else
					lack.TimeInForce = "DAY";

				// The trailer sequence is the pending one stored on the original when the cancel
				// went out, looked up under the reference keys.
				lack.trailer.SequenceNumber = Converter.getOrderInfo(lack.FirmID,lack.RefDataBranch,
					lack.RefDataSeqNum).getPendingTrailerSeqNum();

				return lack;
			} else if (oi.getPendingAction().equals("REPLACE")) {
				// The replace ack repeats the cancel ack's keys and old terms and adds New* fields
				// from the replacement's record.
				LOrderCancelReplaceAck lack = new LOrderCancelReplaceAck();
				lack.header = new LHeader();
				lack.trailer = new LTrailer();
				lack.FirmID = report.ClientID;
				if (lack.FirmID.equals(""))
					lack.FirmID = SystemInfo.getSiteId();
				lack.BranchCode = report.header.TargetSubID;
				if (lack.BranchCode.equals(""))
					lack.BranchCode = lack.FirmID;
				if (lack.BranchCode.equals(""))
					lack.BranchCode = SystemInfo.getBranchCode();
				StringTokenizer st2 = new StringTokenizer(report.ClOrdID);
				st2.nextToken();
				lack.SequenceNumber = Integer.parseInt(st2.nextToken());
				// no is the replacement's record, stored under the new sequence when the replace
				// was translated. It supplies the New* fields, while co supplies the old terms.
				COrder no;
				if (report.ClientID.trim().equals(""))
					no = Converter.getOrderInfo(SystemInfo.getSiteId(),lack.BranchCode,lack.SequenceNumber).getOrder();
				else
					no = Converter.getOrderInfo(report.ClientID,lack.BranchCode,lack.SequenceNumber).getOrder();
				StringTokenizer st3 = new StringTokenizer(report.OrigClOrdID);
				st3.nextToken();
				lack.RefDataSeqNum = Integer.parseInt(st3.nextToken());
				lack.RefDataBranch = lack.BranchCode;
				lack.RefDataDate = oi.getDate();

				lack.AccountType = co.Rule80A;

				if (report.header.PossDupFlag.equals("Y")) {
					lack.PossibleDuplicate = true;
					lack.trailer.PossDupe = true;
				}
				if (report.header.PossResend.equals("Y")) {
					lack.PossibleDuplicate = true;
					lack.trailer.PossDupe = true;
				}

				if (co.Side.equals("1"))
					lack.OrderInstruction = "BUY";
				else if (co.Side.equals("2"))
					lack.OrderInstruction = "SL";
				else if (co.Side.equals("3"))
					lack.OrderInstruction = "BUY MINUS";
				else if (co.Side.equals("4"))
					lack.OrderInstruction = "SL PLUS";
				else if (co.Side.equals("5"))
					lack.OrderInstruction = "SSHRT";
				else if (co.Side.equals("6"))
					lack.OrderInstruction = "SSHRT EXEMPT";

				lack.Quantity = oi.getCxlQty();

				lack.Symbol = co.Symbol;
				lack.SymbolSfx = co.SymbolSfx;

				if (co.OrdType.equals("1"))
					lack.HandlingInstructions = "MKT";
				else if (co.OrdType.equals("5"))
					lack.HandlingInstructions = "MKT CLO";
				else if (co.OrdType.equals("6"))
					lack.HandlingInstructions = (co.Price == 0) ? "MKT WOW" : "WOW";
				else if (co.OrdType.equals("7"))
					lack.HandlingInstructions = "OB";
				else if (co.OrdType.equals("8"))
					lack.HandlingInstructions = "WOW";
				else if (co.OrdType.equals("9"))
					lack.HandlingInstructions = "BAS";
				else if (co.OrdType.equals("A"))
					lack.HandlingInstructions = (co.Price == 0) ? "MKT CLO" : "CLO";
				else if (co.OrdType.equals("B"))
					lack.HandlingInstructions = "CLO";

				lack.Price = co.Price;
				lack.StopPrice = co.StopPx;

				if (co.ExecInst.indexOf("G") >= 0)
					lack.AllOrNone = true;
				if (co.ExecInst.indexOf("1") >= 0)
					lack.NotHeld = true;
				if (co.ExecInst.indexOf("E") >= 0)
					lack.DoNotReduce = "DNI";
				if (co.ExecInst.indexOf("F") >= 0)
					lack.DoNotReduce = "DNR";
				if (co.TimeInForce.equals("1"))
					lack.TimeInForce = "GTC";
				else if (co.TimeInForce.equals("0"))
					lack.TimeInForce = "DAY";
				else if (co.TimeInForce.equals("2"))
					lack.TimeInForce = "OPG";
				else if (co.TimeInForce.equals("3"))
					lack.TimeInForce = "OC";
				else if (co.TimeInForce.equals("4"))
					lack.TimeInForce = "FOK";
				else if (co.TimeInForce.equals("5"))
					lack.TimeInForce = "GTX";
				else
					lack.TimeInForce = "DAY";

				// The New* handling and time in force below use the same code tables as the old
				// terms, read from the replacement order.
				lack.NewQuantity = no.OrderQty;

				if (no.OrdType.equals("1"))
					lack.NewHandlingInstructions = "MKT";
				else if (no.OrdType.equals("5"))
					lack.NewHandlingInstructions = "MKT CLO";
				else if (no.OrdType.equals("6"))
					lack.NewHandlingInstructions = (no.Price == 0) ? "MKT WOW" : "WOW";
				else if (no.OrdType.equals("7"))
					lack.NewHandlingInstructions = "OB";
				else if (no.OrdType.equals("8"))
					lack.NewHandlingInstructions = "WOW";
				else if (no.OrdType.equals("9"))
					lack.NewHandlingInstructions = "BAS";
				else if (no.OrdType.equals("A"))
					lack.NewHandlingInstructions = (no.Price == 0) ? "MKT CLO" : "CLO";
				else if (no.OrdType.equals("B"))
					lack.NewHandlingInstructions = "CLO";

				lack.NewPrice = no.Price;
				lack.NewStopPrice = no.StopPx;

				if (no.TimeInForce.equals("1"))
					lack.NewTimeInForce = "GTC";
				else if (no.TimeInForce.equals("0"))
					lack.NewTimeInForce = "DAY";
				else if (no.TimeInForce.equals("2"))
					lack.NewTimeInForce = "OPG";
				else if (no.TimeInForce.equals("3"))
					lack.NewTimeInForce = "OC";
				else if (no.TimeInForce.equals("4"))
					lack.NewTimeInForce = "FOK";
				else if (no.TimeInForce.equals("5"))
					lack.NewTimeInForce = "GTX";
				else
					lack.NewTimeInForce = "DAY";

				// As for a cancel ack, the trailer sequence is the pending one stored on the
				// original record.
				lack.trailer.SequenceNumber = Converter.getOrderInfo(lack.FirmID,lack.RefDataBranch,
					lack.RefDataSeqNum).getPendingTrailerSeqNum();

				return lack;
			}
		}

		// Reached for statuses other than 0, 1, 2, 4, 5, 6 and 8, and for a 6 whose record has
		// neither pending action. An empty String is returned, not null.
		return new String();
	}

	/**
	 * Translates an inbound cancel reject. The referenced record is found through OrigClOrdID.
	 * Reason 0 becomes an admin response flagged TLTC. Any other reason becomes a cancel reject or
	 * a cancel/replace reject, chosen by the record's pending action, and a record with neither
	 * action returns an empty String.
	 */
	public static synchronized Object get(COrderCancelReject report) {
		String branch = report.header.TargetSubID;
		if (branch.equals(""))
			branch = SystemInfo.getSiteId();
		if (branch.equals(""))
			branch = SystemInfo.getBranchCode();
		StringTokenizer st1 = new StringTokenizer(report.OrigClOrdID);
		st1.nextToken();
		int seq = Integer.parseInt(st1.nextToken());
		OrderInfo oi;
		if (report.ClientID.trim().equals(""))
			oi = Converter.getOrderInfo(SystemInfo.getSiteId(),branch,seq);
		else
			oi = Converter.getOrderInfo(report.ClientID,branch,seq);
		COrder co = oi.getOrder();

		// reason 0: too late to cancel
		if (report.CxlRejReason == 0) {
			// This admin response sets no FirmID. Its branch falls back to the site id and then to
			// the configured branch code.
			LAdminResponse ladm = new LAdminResponse();
			ladm.header = new LHeader();
			ladm.trailer = new LTrailer();
			ladm.BranchCode = report.header.TargetSubID;
			if (ladm.BranchCode.equals(""))
				ladm.BranchCode = SystemInfo.getSiteId();
			if (ladm.BranchCode.equals(""))
				ladm.BranchCode = SystemInfo.getBranchCode();
			StringTokenizer st2 = new StringTokenizer(report.OrigClOrdID);
			st2.nextToken();
			// SequenceNumber is the original's, taken from OrigClOrdID. The record found with it
			// holds the pending action and pending id that get(LAdminResponse) reads.
			ladm.SequenceNumber = Integer.parseInt(st2.nextToken());

			if (report.header.PossDupFlag.equals("Y"))
				ladm.trailer.PossDupe = true;

			if (report.header.PossResend.equals("Y"))
				ladm.trailer.PossDupe = true;

			// TLTC is the flag get(LAdminResponse) tests to build a cancel reject from this
			// response.
			ladm.TLTC = true;

			// A pending REPLACE adds text saying the new order was not accepted. For a pending
			// CANCEL, AdminResponse is left unset.
			if (oi.getPendingAction().equals("REPLACE"))
				ladm.AdminResponse = "TLTC-NEW ORDER NOT ACCEPTED";

			if (co.Side.equals("1"))
				ladm.OrderInstruction = "BUY";
			else if (co.Side.equals("2"))
				ladm.OrderInstruction = "SL";
			else if (co.Side.equals("3"))
				ladm.OrderInstruction = "BUY MINUS";
			else if (co.Side.equals("4"))
				ladm.OrderInstruction = "SL PLUS";
			else if (co.Side.equals("5"))
				ladm.OrderInstruction = "SSHRT";
			else if (co.Side.equals("6"))
				ladm.OrderInstruction = "SSTEX";

			// Quantity is the pending cancel quantity from the record, and the order fields below
			// come from the stored original.
			ladm.Quantity = oi.getCxlQty();

			ladm.Symbol = co.Symbol;
			ladm.SymbolSfx = co.SymbolSfx;

			if (co.OrdType.equals("1"))
				ladm.HandlingInstructions = "MKT";
			else if (co.OrdType.equals("5"))
				ladm.HandlingInstructions = "MKT CLO";
			else if (co.OrdType.equals("6"))
				ladm.HandlingInstructions = (co.Price == 0) ? "MKT WOW" : "WOW";
			else if (co.OrdType.equals("7"))
				ladm.HandlingInstructions = "OB";
			else if (co.OrdType.equals("8"))
				ladm.HandlingInstructions = "WOW";
			else if (co.OrdType.equals("9"))
				ladm.HandlingInstructions = "BAS";
			else if (co.OrdType.equals("A"))
				ladm.HandlingInstructions = (co.Price == 0) ? "MKT CLO" : "CLO";
			else if (co.OrdType.equals("B"))
				ladm.HandlingInstructions = "CLO";

			ladm.Price = co.Price;
			ladm.StopPrice = co.StopPx;

			if (co.ExecInst.indexOf("G") >= 0)
				ladm.AllOrNone = true;
			if (co.ExecInst.indexOf("1") >= 0)
				ladm.NotHeld = true;
			if (co.ExecInst.indexOf("E") >= 0)
				ladm.DoNotReduce = "DNI";
			if (co.ExecInst.indexOf("F") >= 0)
				ladm.DoNotReduce = "DNR";
			if (co.TimeInForce.equals("1"))
				ladm.TimeInForce = "GTC";
			else if (co.TimeInForce.equals("0"))
				ladm.TimeInForce = "DAY";
			else if (co.TimeInForce.equals("2"))
				ladm.TimeInForce = "OPG";
			else if (co.TimeInForce.equals("3"))
				ladm.TimeInForce = "OC";
			else if (co.TimeInForce.equals("4"))
				ladm.TimeInForce = "FOK";
			else if (co.TimeInForce.equals("5"))
				ladm.TimeInForce = "GTX";
			else
				ladm.TimeInForce = "DAY";

			return ladm;
		} else {
			// The cancel reject takes its own sequence from ClOrdID and its reference from
			// OrigClOrdID, as the status 6 cancel ack does.
			if (oi.getPendingAction().equals("CANCEL")) {
				LOrderCancelRej lord = new LOrderCancelRej();
				lord.header = new LHeader();
				lord.trailer = new LTrailer();
				lord.FirmID = report.ClientID;
				if (lord.FirmID.equals(""))
					lord.FirmID = SystemInfo.getSiteId();
				lord.BranchCode = report.header.TargetSubID;
				if (lord.BranchCode.equals(""))
					lord.BranchCode = lord.FirmID;
				if (lord.BranchCode.equals(""))
					lord.BranchCode = SystemInfo.getBranchCode();
				StringTokenizer st2 = new StringTokenizer(report.ClOrdID);
				st2.nextToken();
				lord.SequenceNumber = Integer.parseInt(st2.nextToken());
				StringTokenizer st3 = new StringTokenizer(report.OrigClOrdID);
				st3.nextToken();
				lord.RefDataSeqNum = Integer.parseInt(st3.nextToken());
				lord.RefDataBranch = lord.BranchCode;
				lord.RefDataDate = oi.getDate();

				lord.AccountType = co.Rule80A;

				if (report.header.PossDupFlag.equals("Y")) {
					lord.PossibleDuplicate = true;
					lord.trailer.PossDupe = true;
				}
				if (report.header.PossResend.equals("Y")) {
					lord.PossibleDuplicate = true;
					lord.trailer.PossDupe = true;
				}

				// RejReason is the reject Text upper-cased. get(LOrderCancelRej) later prefixes it
				// with "CMS: ".
				lord.RejReason = report.Text.toUpperCase();

				if (co.Side.equals("1"))
					lord.OrderInstruction = "BUY";
				else if (co.Side.equals("2"))
					lord.OrderInstruction = "SL";
				else if (co.Side.equals("3"))
					lord.OrderInstruction = "BUY MINUS";
				else if (co.Side.equals("4"))
					lord.OrderInstruction = "SL PLUS";
				else if (co.Side.equals("5"))
					lord.OrderInstruction = "SSHRT";
				else if (co.Side.equals("6"))
					lord.OrderInstruction = "SSHRT EXEMPT";

				// Quantity is the pending cancel quantity, not the order quantity.
				lord.Quantity = oi.getCxlQty();

				lord.Symbol = co.Symbol;
				lord.SymbolSfx = co.SymbolSfx;

				if (co.OrdType.equals("1"))
					lord.HandlingInstructions = "MKT";
				else if (co.OrdType.equals("5"))
					lord.HandlingInstructions = "MKT CLO";
				else if (co.OrdType.equals("6"))
					lord.HandlingInstructions = (co.Price == 0) ? "MKT WOW" : "WOW";
				else if (co.OrdType.equals("7"))
					lord.HandlingInstructions = "OB";
				else if (co.OrdType.equals("8"))
					lord.HandlingInstructions = "WOW";
				else if (co.OrdType.equals("9"))
					lord.HandlingInstructions = "BAS";
				else if (co.OrdType.equals("A"))
					lord.HandlingInstructions = (co.Price == 0) ? "MKT CLO" : "CLO";
				else if (co.OrdType.equals("B"))
					lord.HandlingInstructions = "CLO";

				lord.Price = co.Price;
				lord.StopPrice = co.StopPx;

				if (co.ExecInst.indexOf("G") >= 0)
					lord.AllOrNone = true;
				if (co.ExecInst.indexOf("1") >= 0)
					lord.NotHeld = true;
				if (co.ExecInst.indexOf("E") >= 0)
					lord.DoNotReduce = "DNI";
				if (co.ExecInst.indexOf("F") >= 0)
					lord.DoNotReduce = "DNR";
				if (co.TimeInForce.equals("1"))
					lord.TimeInForce = "GTC";
				else if (co.TimeInForce.equals("0"))
					lord.TimeInForce = "DAY";
				else if (co.TimeInForce.equals("2"))
					lord.TimeInForce = "OPG";
				else if (co.TimeInForce.equals("3"))
					lord.TimeInForce = "OC";
				else if (co.TimeInForce.equals("4"))
					lord.TimeInForce = "FOK";
				else if (co.TimeInForce.equals("5"))
					lord.TimeInForce = "GTX";
				else
					lord.TimeInForce = "DAY";

				lord.trailer.SequenceNumber = Converter.getOrderInfo(lord.FirmID,lord.RefDataBranch,
					lord.RefDataSeqNum).getPendingTrailerSeqNum();

				return lord;
			} else if (oi.getPendingAction().equals("REPLACE")) {
				// The replace reject carries the old terms from co and the New* terms from the
				// replacement's record, like the replace ack.
				LOrderCancelReplaceRej lord = new LOrderCancelReplaceRej();
				lord.header = new LHeader();
				lord.trailer = new LTrailer();
				lord.FirmID = report.ClientID;
				if (lord.FirmID.equals(""))
					lord.FirmID = SystemInfo.getSiteId();
				lord.BranchCode = report.header.TargetSubID;
				if (lord.BranchCode.equals(""))
					lord.BranchCode = lord.FirmID;
				if (lord.BranchCode.equals(""))
					lord.BranchCode = SystemInfo.getBranchCode();
				StringTokenizer st2 = new StringTokenizer(report.ClOrdID);
				st2.nextToken();
				lord.SequenceNumber = Integer.parseInt(st2.nextToken());
				// The replacement is looked up by the reject's own ClOrdID sequence under
				// ClientID, or under the site id when ClientID is blank.
				COrder no;
				if (report.ClientID.trim().equals(""))
					no = Converter.getOrderInfo(SystemInfo.getSiteId(),lord.BranchCode,lord.SequenceNumber).getOrder();
				else
					no = Converter.getOrderInfo(report.ClientID,lord.BranchCode,lord.SequenceNumber).getOrder();
				StringTokenizer st3 = new StringTokenizer(report.OrigClOrdID);
				st3.nextToken();
				lord.RefDataSeqNum = Integer.parseInt(st3.nextToken());
				lord.RefDataBranch = lord.BranchCode;
				lord.RefDataDate = oi.getDate();

				lord.AccountType = co.Rule80A;

				if (report.header.PossDupFlag.equals("Y")) {
					lord.PossibleDuplicate = true;
					lord.trailer.PossDupe = true;
				}
				if (report.header.PossResend.equals("Y")) {
					lord.PossibleDuplicate = true;
					lord.trailer.PossDupe = true;
				}

				lord.RejReason = report.Text.toUpperCase();

				if (co.Side.equals("1"))
					lord.OrderInstruction = "BUY";
				else if (co.Side.equals("2"))
					lord.OrderInstruction = "SL";
				else if (co.Side.equals("3"))
					lord.OrderInstruction = "BUY MINUS";
				else if (co.Side.equals("4"))
					lord.OrderInstruction = "SL PLUS";
				else if (co.Side.equals("5"))
					lord.OrderInstruction = "SSHRT";
				else if (co.Side.equals("6"))
					lord.OrderInstruction = "SSHRT EXEMPT";

				lord.Quantity = oi.getCxlQty();

				lord.Symbol = co.Symbol;
				lord.SymbolSfx = co.SymbolSfx;

				if (co.OrdType.equals("1"))
					lord.HandlingInstructions = "MKT";
				else if (co.OrdType.equals("5"))
					lord.HandlingInstructions = "MKT CLO";
				else if (co.OrdType.equals("6"))
					lord.HandlingInstructions = (co.Price == 0) ? "MKT WOW" : "WOW";
				else if (co.OrdType.equals("7"))
					lord.HandlingInstructions = "OB";
				else if (co.OrdType.equals("8"))
					lord.HandlingInstructions = "WOW";
				else if (co.OrdType.equals("9"))
					lord.HandlingInstructions = "BAS";
				else if (co.OrdType.equals("A"))
					lord.HandlingInstructions = (co.Price == 0) ? "MKT CLO" : "CLO";
				else if (co.OrdType.equals("B"))
					lord.HandlingInstructions = "CLO";

				lord.Price = co.Price;
				lord.StopPrice = co.StopPx;

				if (co.ExecInst.indexOf("G") >= 0)
					lord.AllOrNone = true;
				if (co.ExecInst.indexOf("1") >= 0)
					lord.NotHeld = true;
				if (co.ExecInst.indexOf("E") >= 0)
					lord.DoNotReduce = "DNI";
				if (co.ExecInst.indexOf("F") >= 0)
					lord.DoNotReduce = "DNR";
				if (co.TimeInForce.equals("1"))
					lord.TimeInForce = "GTC";
				else if (co.TimeInForce.equals("0"))
					lord.TimeInForce = "DAY";
				else if (co.TimeInForce.equals("2"))
					lord.TimeInForce = "OPG";
				else if (co.TimeInForce.equals("3"))
					lord.TimeInForce = "OC";
				else if (co.TimeInForce.equals("4"))
					lord.TimeInForce = "FOK";
				else if (co.TimeInForce.equals("5"))
					lord.TimeInForce = "GTX";
				else
					lord.TimeInForce = "DAY";

				// The New* fields come from the replacement's stored order, with the usual code
				// tables.
				lord.NewQuantity = no.OrderQty;

				if (no.OrdType.equals("1"))
					lord.NewHandlingInstructions = "MKT";
				else if (no.OrdType.equals("5"))
					lord.NewHandlingInstructions = "MKT CLO";
				else if (no.OrdType.equals("6"))
					lord.NewHandlingInstructions = (no.Price == 0) ? "MKT WOW" : "WOW";
				else if (no.OrdType.equals("7"))
					lord.NewHandlingInstructions = "OB";
				else if (no.OrdType.equals("8"))
					lord.NewHandlingInstructions = "WOW";
				else if (no.OrdType.equals("9"))
					lord.NewHandlingInstructions = "BAS";
				else if (no.OrdType.equals("A"))
					lord.NewHandlingInstructions = (no.Price == 0) ? "MKT CLO" : "CLO";
				else if (no.OrdType.equals("B"))
					lord.NewHandlingInstructions = "CLO";

				lord.NewPrice = no.Price;
				lord.NewStopPrice = no.StopPx;

				if (no.TimeInForce.equals("1"))
					lord.NewTimeInForce = "GTC";
				else if (no.TimeInForce.equals("0"))
					lord.NewTimeInForce = "DAY";
				else if (no.TimeInForce.equals("2"))
					lord.NewTimeInForce = "OPG";
				else if (no.TimeInForce.equals("3"))
					lord.NewTimeInForce = "OC";
				else if (no.TimeInForce.equals("4"))
					lord.NewTimeInForce = "FOK";
				else if (no.TimeInForce.equals("5"))
					lord.NewTimeInForce = "GTX";
				else
					lord.NewTimeInForce = "DAY";

				lord.trailer.SequenceNumber = Converter.getOrderInfo(lord.FirmID,lord.RefDataBranch,
					lord.RefDataSeqNum).getPendingTrailerSeqNum();

				return lord;
			}
		}

		// Reached for a nonzero reason when the record has neither pending action; an empty String
		// is returned.
		return new String();
	}


	/**
	 * Builds the outbound status 0 report for an L order ack. TargetCompID, TargetSubID and
	 * ClOrdID are mapped back to the sender's values by FIX_CMS_NAME and FIX_CMS_ID, reversing the
	 * mappings made on arrival. OrderID is this side's "branch sequence".
	 */
	public static synchronized CExecutionReport get(LOrderAck report) {
		CExecutionReport cer = new CExecutionReport();
		cer.header = new CHeader();
		cer.trailer = new CTrailer();
		cer.header.SenderCompID = SystemInfo.getOriginatorCode();
		// getCompID and getSubID turn firm and branch back into the company and sub id that
		// putFIXID registered for the sender.
		cer.header.TargetCompID = FIX_CMS_NAME.getCompID(report.FirmID,report.BranchCode);
		cer.header.TargetSubID = FIX_CMS_NAME.getSubID(report.FirmID,report.BranchCode);
		// getFIXID returns the sender's ClOrdID for the sequence that getNewCMSID issued.
		cer.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.BranchCode,report.SequenceNumber);
		cer.OrderID = new StringBuffer().append(report.BranchCode).append(" ").append(report.SequenceNumber).toString();

		cer.OrdStatus = "0";
		cer.Rule80A = report.AccountType;

		// exec id: header sequence number and date without separators, zero padded to 12
		if (SystemInfo.getMultiDay()) {
			// Sequence 57 and a six-digit date written with slashes join into eight characters, so
			// four zeros are added in front. A join already 12 or longer is left unchanged.
			// Without multi-day, ExecID is the bare header sequence.
			cer.ExecID = "";
			StringTokenizer st = new StringTokenizer(new StringBuffer().append(report.header.SequenceNumber)
				.append(report.header.Date).toString()," /\\");
			while (st.hasMoreTokens())
				cer.ExecID = new StringBuffer().append(cer.ExecID).append(st.nextToken()).toString();
			while (cer.ExecID.length() < 12)
				cer.ExecID = new StringBuffer().append("0").append(cer.ExecID).toString();
		} else
			cer.ExecID = String.valueOf(report.header.SequenceNumber);

		// ExecTransType is 0 here. get(LExecutionReport) uses 1 for busts and 2 for corrections.
		cer.ExecTransType = "0";

		// The fee arrays are set to zero-length arrays on every report built here.
		cer.MiscFeeAmt = new double[0];
		cer.MiscFeeCurr = new String[0];
		cer.MiscFeeType = new String[0];

		// PossResend follows the trailer's PossDupe or Resend flag.
		if (report.trailer.PossDupe ||
			report.trailer.Resend     )
			cer.header.PossResend = "Y";

		if (report.OrderInstruction.equals("BUY"))
			cer.Side = "1";
		else if (report.OrderInstruction.equals("SL"))
			cer.Side = "2";
		else if (report.OrderInstruction.equals("BUY MINUS"))
			cer.Side = "3";
		else if (report.OrderInstruction.equals("SL PLUS"))
			cer.Side = "4";
		else if (report.OrderInstruction.equals("SSHRT"))
			cer.Side = "5";
		else if (report.OrderInstruction.equals("SSHRT EXEMPT"))
			cer.Side = "6";

		cer.OrderQty = report.Quantity;

		cer.Symbol = report.Symbol;
		cer.SymbolSfx = report.SymbolSfx;

		if (report.HandlingInstructions.equals("MKT"))
			cer.OrdType = "1";
		else if (report.HandlingInstructions.equals("MKT CLO"))
			cer.OrdType = "5";
		else if (report.HandlingInstructions.equals("MKT OB"))
			cer.OrdType = "1";
		else if (report.HandlingInstructions.equals("MKT WOW"))
			cer.OrdType = "6";
		else if (report.HandlingInstructions.equals("CLO"))
			cer.OrdType = (report.Price == 0) ? "A" : "B";
		else if (report.HandlingInstructions.equals("OB"))
			cer.OrdType = "7";
		else if (report.HandlingInstructions.equals("WOW"))
			cer.OrdType = (report.Price == 0) ? "6" : "8";
		else if (report.HandlingInstructions.equals("BAS"))
			cer.OrdType = "9";
		else if (report.Price == 0 && report.StopPrice != 0)
			cer.OrdType = "3";
		else if (report.Price != 0 && report.StopPrice == 0)
			cer.OrdType = "2";
		else if (report.Price != 0 && report.StopPrice != 0)
			cer.OrdType = "4";

		cer.Price = report.Price;
		cer.StopPx = report.StopPrice;

		cer.ExecInst = "";
		if (report.AllOrNone)
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" G").toString();
		if (report.NotHeld)
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" 1").toString();
		if (report.DoNotReduce.equals("DNI"))
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" E").toString();
		if (report.DoNotReduce.equals("DNR"))
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" F").toString();
		cer.ExecInst = cer.ExecInst.trim();

		if (report.TimeInForce.equals("GTC"))
			cer.TimeInForce = "1";
		else if (report.TimeInForce.equals("DAY"))
			cer.TimeInForce = "0";
		else if (report.TimeInForce.equals("OPG"))
			cer.TimeInForce = "2";
		else if (report.TimeInForce.equals("OC"))
			cer.TimeInForce = "3";
		else if (report.TimeInForce.equals("FOK"))
			cer.TimeInForce = "4";
		else if (report.TimeInForce.equals("GTX"))
			cer.TimeInForce = "5";

		return cer;
	}


	/**
	 * Builds the outbound status 6 report for a cancel ack. ClOrdID and OrderID point at the
	 * referenced original through RefDataBranch and RefDataSeqNum, not at the cancel's own
	 * sequence.
	 */
	public static synchronized CExecutionReport get(LOrderCancelAck report) {
		CExecutionReport cer = new CExecutionReport();
		cer.header = new CHeader();
		cer.trailer = new CTrailer();
		cer.header.SenderCompID = SystemInfo.getOriginatorCode();
		cer.header.TargetCompID = FIX_CMS_NAME.getCompID(report.FirmID,report.BranchCode);
		cer.header.TargetSubID = FIX_CMS_NAME.getSubID(report.FirmID,report.BranchCode);
		// getFIXID maps the original's sequence back to the ClOrdID the sender first used for that
		// order.
		cer.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.RefDataBranch,report.RefDataSeqNum);
		cer.OrderID = new StringBuffer().append(report.RefDataBranch).append(" ").append(report.RefDataSeqNum).toString();

		cer.OrdStatus = "6";
		cer.Rule80A = report.AccountType;

		if (SystemInfo.getMultiDay()) {
			cer.ExecID = "";
			StringTokenizer st = new StringTokenizer(new StringBuffer().append(report.header.SequenceNumber)
				.append(report.header.Date).toString()," /\\");
			while (st.hasMoreTokens())
				cer.ExecID = new StringBuffer().append(cer.ExecID).append(st.nextToken()).toString();
			while (cer.ExecID.length() < 12)
				cer.ExecID = new StringBuffer().append("0").append(cer.ExecID).toString();
		} else
			cer.ExecID = String.valueOf(report.header.SequenceNumber);

		cer.ExecTransType = "0";

		cer.MiscFeeAmt = new double[0];
		cer.MiscFeeCurr = new String[0];
		cer.MiscFeeType = new String[0];

		// Unlike an order ack, a cancel ack also checks PossibleDuplicate, which the inbound
		// status 6 translation sets.
		if (report.PossibleDuplicate ||
			report.trailer.PossDupe  ||
			report.trailer.Resend      )
			cer.header.PossResend = "Y";

		if (report.OrderInstruction.equals("BUY"))
			cer.Side = "1";
		else if (report.OrderInstruction.equals("SL"))
			cer.Side = "2";
		else if (report.OrderInstruction.equals("BUY MINUS"))
			cer.Side = "3";
		else if (report.OrderInstruction.equals("SL PLUS"))
			cer.Side = "4";
		else if (report.OrderInstruction.equals("SSHRT"))
			cer.Side = "5";
		else if (report.OrderInstruction.equals("SSHRT EXEMPT"))
			cer.Side = "6";

		cer.OrderQty = report.Quantity;

		cer.Symbol = report.Symbol;
		cer.SymbolSfx = report.SymbolSfx;

		if (report.HandlingInstructions.equals("MKT"))
			cer.OrdType = "1";
		else if (report.HandlingInstructions.equals("MKT CLO"))
			cer.OrdType = "5";
		else if (report.HandlingInstructions.equals("MKT OB"))
			cer.OrdType = "1";
		else if (report.HandlingInstructions.equals("MKT WOW"))
			cer.OrdType = "6";
		else if (report.HandlingInstructions.equals("CLO"))
			cer.OrdType = (report.Price == 0) ? "A" : "B";
		else if (report.HandlingInstructions.equals("OB"))
			cer.OrdType = "7";
		else if (report.HandlingInstructions.equals("WOW"))
			cer.OrdType = (report.Price == 0) ? "6" : "8";
		else if (report.HandlingInstructions.equals("BAS"))
			cer.OrdType = "9";
		else if (report.Price == 0 && report.StopPrice != 0)
			cer.OrdType = "3";
		else if (report.Price != 0 && report.StopPrice == 0)
			cer.OrdType = "2";
		else if (report.Price != 0 && report.StopPrice != 0)
			cer.OrdType = "4";

		cer.Price = report.Price;
		cer.StopPx = report.StopPrice;

		cer.ExecInst = "";
		if (report.AllOrNone)
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" G").toString();
		if (report.NotHeld)
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" 1").toString();
		if (report.DoNotReduce.equals("DNI"))
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" E").toString();
		if (report.DoNotReduce.equals("DNR"))
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" F").toString();
		cer.ExecInst = cer.ExecInst.trim();

		if (report.TimeInForce.equals("GTC"))
			cer.TimeInForce = "1";
		else if (report.TimeInForce.equals("DAY"))
			cer.TimeInForce = "0";
		else if (report.TimeInForce.equals("OPG"))
			cer.TimeInForce = "2";
		else if (report.TimeInForce.equals("OC"))
			cer.TimeInForce = "3";
		else if (report.TimeInForce.equals("FOK"))
			cer.TimeInForce = "4";
		else if (report.TimeInForce.equals("GTX"))
			cer.TimeInForce = "5";

		return cer;
	}


	/**
	 * Builds the outbound status 8 report for an L reject, with the reject fields mapped back to C
	 * codes as for an ack.
	 */
	public static synchronized CExecutionReport get(LOrderRej report) {
		CExecutionReport cer = new CExecutionReport();
		cer.header = new CHeader();
		cer.trailer = new CTrailer();
		cer.header.SenderCompID = SystemInfo.getOriginatorCode();
		cer.header.TargetCompID = FIX_CMS_NAME.getCompID(report.FirmID,report.BranchCode);
		cer.header.TargetSubID = FIX_CMS_NAME.getSubID(report.FirmID,report.BranchCode);
		cer.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.BranchCode,report.SequenceNumber);
		cer.OrderID = new StringBuffer().append(report.BranchCode).append(" ").append(report.SequenceNumber).toString();

		cer.OrdStatus = "8";
		// Text is "CMS: " followed by the reject reason, so reason "BAD SYMBOL" gives "CMS: BAD
		// SYMBOL".
		cer.Text = new StringBuffer().append("CMS: ").append(report.RejReason).toString();
		cer.Rule80A = report.AccountType;

		// When the originator is "LLTA", ExecID is the header Time followed by the order sequence
		// padded to six digits: sequence 42 gives the time followed by "000042". Other originators
		// get the header-based ExecID.
		if (report.header.OriginatorCode.equals("LLTA")) {
			cer.ExecID = String.valueOf(report.SequenceNumber);
			while (cer.ExecID.length() < 6)
				cer.ExecID = new StringBuffer().append("0").append(cer.ExecID).toString();
			cer.ExecID =  new StringBuffer().append(report.header.Time)
							.append(cer.ExecID).toString();
		} else {
			if (SystemInfo.getMultiDay()) {
				cer.ExecID = "";
				StringTokenizer st = new StringTokenizer(new StringBuffer()
					.append(report.header.SequenceNumber).append(report.header.Date).toString()," /\\");
				while (st.hasMoreTokens())
					cer.ExecID = new StringBuffer().append(cer.ExecID).append(st.nextToken()).toString();
				while (cer.ExecID.length() < 12)
					cer.ExecID = new StringBuffer().append("0").append(cer.ExecID).toString();
			} else
				cer.ExecID = String.valueOf(report.header.SequenceNumber);
		}

		cer.ExecTransType = "0";

		cer.MiscFeeAmt = new double[0];
		cer.MiscFeeCurr = new String[0];
		cer.MiscFeeType = new String[0];

		if (report.trailer.PossDupe ||
			report.trailer.Resend     )
			cer.header.PossResend = "Y";

		if (report.OrderInstruction.equals("BUY"))
			cer.Side = "1";
		else if (report.OrderInstruction.equals("SL"))
			cer.Side = "2";
		else if (report.OrderInstruction.equals("BUY MINUS"))
			cer.Side = "3";
		else if (report.OrderInstruction.equals("SL PLUS"))
			cer.Side = "4";
		else if (report.OrderInstruction.equals("SSHRT"))
			cer.Side = "5";
		else if (report.OrderInstruction.equals("SSHRT EXEMPT"))
			cer.Side = "6";

		cer.OrderQty = report.Quantity;

		cer.Symbol = report.Symbol;
		cer.SymbolSfx = report.SymbolSfx;

		if (report.HandlingInstructions.equals("MKT"))
			cer.OrdType = "1";
		else if (report.HandlingInstructions.equals("MKT CLO"))
			cer.OrdType = "5";
		else if (report.HandlingInstructions.equals("MKT OB"))
			cer.OrdType = "1";
		else if (report.HandlingInstructions.equals("MKT WOW"))
			cer.OrdType = "6";
		else if (report.HandlingInstructions.equals("CLO"))
			cer.OrdType = (report.Price == 0) ? "A" : "B";
		else if (report.HandlingInstructions.equals("OB"))
			cer.OrdType = "7";
		else if (report.HandlingInstructions.equals("WOW"))
			cer.OrdType = (report.Price == 0) ? "6" : "8";
		else if (report.HandlingInstructions.equals("BAS"))
			cer.OrdType = "9";
		else if (report.Price == 0 && report.StopPrice != 0)
			cer.OrdType = "3";
		else if (report.Price != 0 && report.StopPrice == 0)
			cer.OrdType = "2";
		else if (report.Price != 0 && report.StopPrice != 0)
			cer.OrdType = "4";

		cer.Price = report.Price;
		cer.StopPx = report.StopPrice;

		cer.ExecInst = "";
		if (report.AllOrNone)
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" G").toString();
		if (report.NotHeld)
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" 1").toString();
		if (report.DoNotReduce.equals("DNI"))
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" E").toString();
		if (report.DoNotReduce.equals("DNR"))
			cer.ExecInst = new StringBuffer().append(cer.ExecInst).append(" F").toString();
		cer.ExecInst = cer.ExecInst.trim();

		if (report.TimeInForce.equals("GTC"))
			cer.TimeInForce = "1";
		else if (report.TimeInForce.equals("DAY"))
			cer.TimeInForce = "0";
		else if (report.TimeInForce.equals("OPG"))
			cer.TimeInForce = "2";
		else if (report.TimeInForce.equals("OC"))
			cer.TimeInForce = "3";
		else if (report.TimeInForce.equals("FOK"))
			cer.TimeInForce = "4";
		else if (report.TimeInForce.equals("GTX"))
			cer.TimeInForce = "5";

		return cer;
	}


	/**
	 * Builds the outbound cancel reject. ClOrdID maps the reject's own sequence back to the
	 * sender's id, while OrigClOrdID and OrderID refer to the referenced order. ExecID follows the
	 * same "LLTA" rule as get(LOrderRej).
	 */
	public static synchronized COrderCancelReject get(LOrderCancelRej report) {
		COrderCancelReject cor = new COrderCancelReject();
		cor.header = new CHeader();
		cor.trailer = new CTrailer();
		cor.header.SenderCompID = SystemInfo.getOriginatorCode();
		cor.header.TargetCompID = FIX_CMS_NAME.getCompID(report.FirmID,report.BranchCode);
		cor.header.TargetSubID = FIX_CMS_NAME.getSubID(report.FirmID,report.BranchCode);
		// Both ids go through getFIXID, so each sequence must have been issued for a sender
		// ClOrdID.
		cor.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.BranchCode,report.SequenceNumber);
		cor.OrigClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.RefDataBranch,report.RefDataSeqNum);
		cor.OrderID = new StringBuffer().append(report.RefDataBranch).append(" ").append(report.RefDataSeqNum).toString();
		cor.Text = new StringBuffer().append("CMS: ").append(report.RejReason).toString();

		if (report.header.OriginatorCode.equals("LLTA")) {
			cor.ExecID = String.valueOf(report.SequenceNumber);
			while (cor.ExecID.length() < 6)
				cor.ExecID = new StringBuffer().append("0").append(cor.ExecID).toString();
			cor.ExecID =  new StringBuffer().append(report.header.Time)
							.append(cor.ExecID).toString();
		} else {
			if (SystemInfo.getMultiDay()) {
				cor.ExecID = "";
				StringTokenizer st = new StringTokenizer(new StringBuffer()
					.append(report.header.SequenceNumber).append(report.header.Date).toString()," /\\");
				while (st.hasMoreTokens())
					cor.ExecID = new StringBuffer().append(cor.ExecID).append(st.nextToken()).toString();
				while (cor.ExecID.length() < 12)
					cor.ExecID = new StringBuffer().append("0").append(cor.ExecID).toString();
			} else
				cor.ExecID = String.valueOf(report.header.SequenceNumber);
		}

		// PossResend is set when the reject or its trailer is marked duplicate or resent.
		if (report.PossibleDuplicate ||
			report.trailer.PossDupe  ||
			report.trailer.Resend      )
			cor.header.PossResend = "Y";

		return cor;
	}


	/**
	 * Builds the outbound report for an L execution in one of three forms: a bust, a regular fill,
	 * or a correction when CorrectedPrice or ReportChg is set. Each form changes the Converter
	 * record for firm, branch and sequence, reads back its cumulative quantity and average price,
	 * and saves.
	 */
	public static synchronized CExecutionReport get(LExecutionReport report) {
		// A bust is reported with ExecTransType 1. Its status is derived from the record's totals
		// after the bust.
		if (report.Busted) {
			CExecutionReport cbt = new CExecutionReport();
			cbt.header = new CHeader();
			cbt.trailer = new CTrailer();
			cbt.header.SenderCompID = SystemInfo.getOriginatorCode();
			cbt.header.TargetCompID = FIX_CMS_NAME.getCompID(report.FirmID,report.BranchCode);
			cbt.header.TargetSubID = FIX_CMS_NAME.getSubID(report.FirmID,report.BranchCode);
			if (report.trailer.PossDupe ||
			    report.trailer.Resend     )
				cbt.header.PossResend = "Y";
			cbt.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.BranchCode,report.SequenceNumber);
			cbt.OrderID = new StringBuffer().append(report.BranchCode).append(" ")
							.append(report.SequenceNumber).toString();

			if (SystemInfo.getMultiDay()) {
				cbt.ExecID = "";
				StringTokenizer st = new StringTokenizer(new StringBuffer()
					.append(report.header.SequenceNumber).append(report.header.Date).toString()," /\\");
				while (st.hasMoreTokens())
					cbt.ExecID = new StringBuffer().append(cbt.ExecID).append(st.nextToken()).toString();
				while (cbt.ExecID.length() < 12)
					cbt.ExecID = new StringBuffer().append("0").append(cbt.ExecID).toString();
			} else
				cbt.ExecID = String.valueOf(report.header.SequenceNumber);

			cbt.ExecTransType = "1";

			cbt.MiscFeeAmt = new double[0];
			cbt.MiscFeeCurr = new String[0];
			cbt.MiscFeeType = new String[0];

			if (report.OrderInstruction.equals("BOT"))
				cbt.Side = "1";
			else if (report.OrderInstruction.equals("SLD"))
				cbt.Side = "2";
			else if (report.OrderInstruction.equals("BOT MINUS"))
				cbt.Side = "3";
			else if (report.OrderInstruction.equals("SLD PLUS"))
				cbt.Side = "4";
			else if (report.OrderInstruction.equals("SLD SHRT"))
				cbt.Side = "5";
			else if (report.OrderInstruction.equals("SLD SHRT EXEMPT"))
				cbt.Side = "6";

			cbt.LastShares = report.Quantity;

			cbt.Symbol = report.Symbol;
			cbt.SymbolSfx = report.SymbolSfx;

			cbt.LastPx = report.ExecutionPrice;

			cbt.LeavesQty = report.LeavesQuantity;

			cbt.ExecInst = "";
			if (report.AllOrNone)
				cbt.ExecInst = new StringBuffer().append(cbt.ExecInst).append(" G").toString();
			if (report.NotHeld)
				cbt.ExecInst = new StringBuffer().append(cbt.ExecInst).append(" 1").toString();
			if (report.DoNotReduce.equals("DNI"))
				cbt.ExecInst = new StringBuffer().append(cbt.ExecInst).append(" E").toString();
			if (report.DoNotReduce.equals("DNR"))
				cbt.ExecInst = new StringBuffer().append(cbt.ExecInst).append(" F").toString();
			cbt.ExecInst = cbt.ExecInst.trim();

			if (report.TimeInForce.equals("GTC"))
				cbt.TimeInForce = "1";
			else if (report.TimeInForce.equals("DAY"))
				cbt.TimeInForce = "0";
			else if (report.TimeInForce.equals("OPG"))
				cbt.TimeInForce = "2";
			else if (report.TimeInForce.equals("OC"))
				cbt.TimeInForce = "3";
			else if (report.TimeInForce.equals("FOK"))
				cbt.TimeInForce = "4";
			else if (report.TimeInForce.equals("GTX"))
				cbt.TimeInForce = "5";

			// OrderQty comes from the stored record, not from the L execution.
			cbt.OrderQty = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).getOrderQty();

			// ExecRefID is read for GroupID before bust is applied to the record. CumQty and AvgPx
			// are read after it, so they include the bust.
			cbt.ExecRefID = Converter.getOrderInfo(report.FirmID,report.BranchCode,
				report.SequenceNumber).getExecID(report.GroupID);

			Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).bust(report.GroupID);
			cbt.CumQty = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).getCumQty();
			cbt.AvgPx = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).getAvgPx();
			// Status follows the new total: 0 gives 0, a partial total gives 1, and a total equal
			// to OrderQty gives 2. An order of 500 with 300 still filled after the bust gives 1.
			if (cbt.CumQty == 0)
				cbt.OrdStatus = "0";
			else if (cbt.CumQty != cbt.OrderQty)
				cbt.OrdStatus = "1";
			else
				cbt.OrdStatus = "2";

			// Both outcomes of the LeavesQuantity test save the record.
			if (report.LeavesQuantity == 0)
				Converter.save();
			else
				Converter.save();

			return cbt;
		} else if (!report.CorrectedPrice && !report.ReportChg) {
			// regular fill
			CExecutionReport crp = new CExecutionReport();
			// A regular fill is reported with ExecTransType 0, and its status comes from
			// LeavesQuantity rather than from the totals.
			crp.header = new CHeader();
			crp.trailer = new CTrailer();
			crp.header.SenderCompID = SystemInfo.getOriginatorCode();
			crp.header.TargetCompID = FIX_CMS_NAME.getCompID(report.FirmID,report.BranchCode);
			crp.header.TargetSubID = FIX_CMS_NAME.getSubID(report.FirmID,report.BranchCode);
			if (report.trailer.PossDupe ||
			    report.trailer.Resend     )
				crp.header.PossResend = "Y";
			crp.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.BranchCode,report.SequenceNumber);
			crp.OrderID = new StringBuffer().append(report.BranchCode).append(" ")
							.append(report.SequenceNumber).toString();

			if (SystemInfo.getMultiDay()) {
				crp.ExecID = "";
				StringTokenizer st = new StringTokenizer(new StringBuffer()
					.append(report.header.SequenceNumber).append(report.header.Date).toString()," /\\");
				while (st.hasMoreTokens())
					crp.ExecID = new StringBuffer().append(crp.ExecID).append(st.nextToken()).toString();
				while (crp.ExecID.length() < 12)
					crp.ExecID = new StringBuffer().append("0").append(crp.ExecID).toString();
			} else
				crp.ExecID = String.valueOf(report.header.SequenceNumber);

			crp.ExecTransType = "0";

			crp.MiscFeeAmt = new double[0];
			crp.MiscFeeCurr = new String[0];
			crp.MiscFeeType = new String[0];

			// LeavesQuantity 0 gives status 2, and any other value gives 1.
			if (report.LeavesQuantity == 0)
				crp.OrdStatus = "2";
			else
				crp.OrdStatus = "1";

			if (report.OrderInstruction.equals("BOT"))
				crp.Side = "1";
			else if (report.OrderInstruction.equals("SLD"))
				crp.Side = "2";
			else if (report.OrderInstruction.equals("BOT MINUS"))
				crp.Side = "3";
			else if (report.OrderInstruction.equals("SLD PLUS"))
				crp.Side = "4";
			else if (report.OrderInstruction.equals("SLD SHRT"))
				crp.Side = "5";
			else if (report.OrderInstruction.equals("SLD SHRT EXEMPT"))
				crp.Side = "6";

			crp.LastShares = report.Quantity;

			crp.Symbol = report.Symbol;
			crp.SymbolSfx = report.SymbolSfx;

			crp.LastPx = report.ExecutionPrice;

			crp.LeavesQty = report.LeavesQuantity;

			crp.ExecInst = "";
			if (report.AllOrNone)
				crp.ExecInst = new StringBuffer().append(crp.ExecInst).append(" G").toString();
			if (report.NotHeld)
				crp.ExecInst = new StringBuffer().append(crp.ExecInst).append(" 1").toString();
			if (report.DoNotReduce.equals("DNI"))
				crp.ExecInst = new StringBuffer().append(crp.ExecInst).append(" E").toString();
			if (report.DoNotReduce.equals("DNR"))
				crp.ExecInst = new StringBuffer().append(crp.ExecInst).append(" F").toString();
			crp.ExecInst = crp.ExecInst.trim();

			if (report.TimeInForce.equals("GTC"))
				crp.TimeInForce = "1";
			else if (report.TimeInForce.equals("DAY"))
				crp.TimeInForce = "0";
			else if (report.TimeInForce.equals("OPG"))
				crp.TimeInForce = "2";
			else if (report.TimeInForce.equals("OC"))
				crp.TimeInForce = "3";
			else if (report.TimeInForce.equals("FOK"))
				crp.TimeInForce = "4";
			else if (report.TimeInForce.equals("GTX"))
				crp.TimeInForce = "5";

			crp.OrderQty = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).getOrderQty();

			// The fill is added with the ExecID built above and the execution's SeqID before
			// CumQty and AvgPx are read, so the report's totals include this fill.
			Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber)
				.addQty(crp.LastShares,crp.LastPx,report.SeqID,crp.ExecID);
			crp.CumQty = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).getCumQty();
			crp.AvgPx = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).getAvgPx();

			if (report.LeavesQuantity == 0)
				Converter.save();
			else
				Converter.save();

			return crp;
		} else {
			// correction of an earlier fill
			CExecutionReport cep = new CExecutionReport();
			// A correction is reported with ExecTransType 2 and a status derived from the totals
			// after correct is applied.
			cep.header = new CHeader();
			cep.trailer = new CTrailer();
			cep.header.SenderCompID = SystemInfo.getOriginatorCode();
			cep.header.TargetCompID = FIX_CMS_NAME.getCompID(report.FirmID,report.BranchCode);
			cep.header.TargetSubID = FIX_CMS_NAME.getSubID(report.FirmID,report.BranchCode);
			if (report.trailer.PossDupe ||
			    report.trailer.Resend     )
				cep.header.PossResend = "Y";
			cep.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.BranchCode,report.SequenceNumber);
			cep.OrderID = new StringBuffer().append(report.BranchCode).append(" ")
							.append(report.SequenceNumber).toString();

			if (SystemInfo.getMultiDay()) {
				cep.ExecID = "";
				StringTokenizer st = new StringTokenizer(new StringBuffer()
					.append(report.header.SequenceNumber).append(report.header.Date).toString()," /\\");
				while (st.hasMoreTokens())
					cep.ExecID = new StringBuffer().append(cep.ExecID).append(st.nextToken()).toString();
				while (cep.ExecID.length() < 12)
					cep.ExecID = new StringBuffer().append("0").append(cep.ExecID).toString();
			} else
				cep.ExecID = String.valueOf(report.header.SequenceNumber);

			// ExecTransType 2 marks the report as a correction of an earlier execution.
			cep.ExecTransType = "2";

			cep.MiscFeeAmt = new double[0];
			cep.MiscFeeCurr = new String[0];
			cep.MiscFeeType = new String[0];

			if (report.OrderInstruction.equals("BOT"))
				cep.Side = "1";
			else if (report.OrderInstruction.equals("SLD"))
				cep.Side = "2";
			else if (report.OrderInstruction.equals("BOT MINUS"))
				cep.Side = "3";
			else if (report.OrderInstruction.equals("SLD PLUS"))
				cep.Side = "4";
			else if (report.OrderInstruction.equals("SLD SHRT"))
				cep.Side = "5";
			else if (report.OrderInstruction.equals("SLD SHRT EXEMPT"))
				cep.Side = "6";

			cep.LastShares = report.Quantity;

			cep.Symbol = report.Symbol;
			cep.SymbolSfx = report.SymbolSfx;

			cep.LastPx = report.ExecutionPrice;

			cep.LeavesQty = report.LeavesQuantity;

			cep.ExecInst = "";
			if (report.AllOrNone)
				cep.ExecInst = new StringBuffer().append(cep.ExecInst).append(" G").toString();
			if (report.NotHeld)
				cep.ExecInst = new StringBuffer().append(cep.ExecInst).append(" 1").toString();
			if (report.DoNotReduce.equals("DNI"))
				cep.ExecInst = new StringBuffer().append(cep.ExecInst).append(" E").toString();
			if (report.DoNotReduce.equals("DNR"))
				cep.ExecInst = new StringBuffer().append(cep.ExecInst).append(" F").toString();
			cep.ExecInst = cep.ExecInst.trim();

			if (report.TimeInForce.equals("GTC"))
				cep.TimeInForce = "1";
			else if (report.TimeInForce.equals("DAY"))
				cep.TimeInForce = "0";
			else if (report.TimeInForce.equals("OPG"))
				cep.TimeInForce = "2";
			else if (report.TimeInForce.equals("OC"))
				cep.TimeInForce = "3";
			else if (report.TimeInForce.equals("FOK"))
				cep.TimeInForce = "4";
			else if (report.TimeInForce.equals("GTX"))
				cep.TimeInForce = "5";

			cep.OrderQty = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).getOrderQty();

			// As for a bust, the reference ExecID for GroupID is read before correct changes the
			// record. correct receives the new shares, price, SeqID, this ExecID and the GroupID.
			cep.ExecRefID = Converter.getOrderInfo(report.FirmID,report.BranchCode,
				report.SequenceNumber).getExecID(report.GroupID);

			Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber)
				.correct(cep.LastShares,cep.LastPx,report.SeqID,cep.ExecID,report.GroupID);
			cep.CumQty = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).getCumQty();
			cep.AvgPx = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber).getAvgPx();
			// Same status rule as a bust: a total of 0 gives 0, a partial total gives 1, and a
			// total equal to OrderQty gives 2.
			if (cep.CumQty == 0)
				cep.OrdStatus = "0";
			else if (cep.CumQty != cep.OrderQty)
				cep.OrdStatus = "1";
			else
				cep.OrdStatus = "2";

			if (report.LeavesQuantity == 0)
				Converter.save();
			else
				Converter.save();

			return cep;
		}
	}


	/**
	 * Translates an outbound admin response. With UROut set and a pending CANCEL on the record, it
	 * builds an execution report with no last fill. With TLTC set, it builds a cancel reject
	 * saying it was too late. Every other case returns null, including UROut without a pending
	 * CANCEL and any exception in the TLTC path.
	 */
	public static synchronized Object get(LAdminResponse report) {
		// UROut is set by get(CExecutionReport) for statuses 4 and 5. The record is looked up
		// under this response's firm, branch and sequence.
		if (report.UROut) {
			OrderInfo oi = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber);
			COrder co = oi.getOrder();
			if (oi.getPendingAction().equals("CANCEL")) {
				CExecutionReport cer = new CExecutionReport();
				cer.header = new CHeader();
				cer.trailer = new CTrailer();
				cer.header.SenderCompID = SystemInfo.getOriginatorCode();
				cer.header.TargetCompID = FIX_CMS_NAME.getCompID(report.FirmID,report.BranchCode);
				cer.header.TargetSubID = FIX_CMS_NAME.getSubID(report.FirmID,report.BranchCode);
				if (report.trailer.PossDupe    ||
				    report.trailer.Resend        )
					cer.header.PossResend = "Y";
				// When getFIXID succeeds for the pending cancel's sequence, the report uses that
				// ClOrdID with status 4. When it throws, the report falls back to the order's own
				// ClOrdID with status 8.
				try {
					cer.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.BranchCode,oi.getPendingID());
					cer.OrdStatus = "4";
				} catch (Exception e) {
					cer.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.BranchCode,report.SequenceNumber);
					cer.OrdStatus = "8";
				}
				cer.OrderID = new StringBuffer().append(report.BranchCode).append(" ")
							  .append(report.SequenceNumber).toString();

				if (SystemInfo.getMultiDay()) {
					cer.ExecID = "";
					StringTokenizer st = new StringTokenizer(new StringBuffer()
						.append(report.header.SequenceNumber).append(report.header.Date).toString()," /\\");
					while (st.hasMoreTokens())
						cer.ExecID = new StringBuffer().append(cer.ExecID).append(st.nextToken()).toString();
					while (cer.ExecID.length() < 12)
						cer.ExecID = new StringBuffer().append("0").append(cer.ExecID).toString();
				} else
					cer.ExecID = String.valueOf(report.header.SequenceNumber);

				cer.ExecTransType = "0";

				cer.MiscFeeAmt = new double[0];
				cer.MiscFeeCurr = new String[0];
				cer.MiscFeeType = new String[0];

				// Side, ExecInst and TimeInForce are copied from the stored C order, which already
				// holds C codes, so no text mapping is needed.
				cer.Side = co.Side;

				// LastShares and LastPx are zero because no fill is reported. CumQty and AvgPx
				// carry the record's totals.
				cer.LastShares = 0;
				cer.LastPx = 0;

				cer.Symbol = co.Symbol;
				cer.SymbolSfx = co.SymbolSfx;
				cer.ExecInst = co.ExecInst;
				cer.TimeInForce = co.TimeInForce;
				// OrderQty comes from the record rather than from the admin response.
				cer.OrderQty = oi.getOrderQty();

				cer.CumQty = oi.getCumQty();
				cer.AvgPx = oi.getAvgPx();

				return cer;
			}
		} else if (report.TLTC) {
			// Any exception while building the reject, such as getFIXID throwing for the pending
			// id, makes the method return null.
			try {
				OrderInfo oi = Converter.getOrderInfo(report.FirmID,report.BranchCode,report.SequenceNumber);
				COrderCancelReject cor = new COrderCancelReject();
				cor.header = new CHeader();
				cor.trailer = new CTrailer();
				cor.header.SenderCompID = SystemInfo.getOriginatorCode();
				cor.header.TargetCompID = FIX_CMS_NAME.getCompID(report.FirmID,report.BranchCode);
				cor.header.TargetSubID = FIX_CMS_NAME.getSubID(report.FirmID,report.BranchCode);
				if (report.trailer.PossDupe ||
				    report.trailer.Resend     )
					cor.header.PossResend = "Y";
				// ClOrdID is the pending request's id, while OrderID names the order it referred
				// to.
				cor.ClOrdID = FIX_CMS_ID.getFIXID(report.FirmID,report.BranchCode,oi.getPendingID());
				cor.OrderID = new StringBuffer().append(report.BranchCode).append(" ")
							  .append(report.SequenceNumber).toString();

				// Any pending action other than CANCEL, including an empty one, gives the text TOO
				// LATE TO REPLACE.
				if (oi.getPendingAction().equals("CANCEL"))
					cor.Text = "TOO LATE TO CANCEL";
				else
					cor.Text = "TOO LATE TO REPLACE";

				return cor;
			} catch (Exception e) {
				return null;
			}
		}

		// Reached when neither UROut nor TLTC is set, or when UROut is set without a pending
		// CANCEL.
		return null;
	}


}
