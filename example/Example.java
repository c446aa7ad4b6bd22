import com.talralor.cqc.irfiles.CQCIRFileParser;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.database.CodeSet;
import com.talralor.ir.database.IRCommand;
import com.talralor.ir.representations.IRCodeRepresentationFactory;
import com.talralor.ir.representations.gc.GCIRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RC5IRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RawIRCodeRepresentationHandler;

import java.io.FileReader;

/**
 * The library's public calls: a Pronto RC5 code read through the factory and written as Pronto raw
 * words and in the Global Caché form; then an IR export file read into a code set.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		IRCodeRepresentationFactory factory = new IRCodeRepresentationFactory();
		new RC5IRCodeRepresentationHandler().registerWithFactory(factory);
		new RawIRCodeRepresentationHandler().registerWithFactory(factory);
		IRCode code = factory.getRepresentationFromString("5000 0073 0000 0001 000D 000D").getCode();
		System.out.println(code.getClass().getSimpleName() + " at " + (int) code.getFrequency() + " Hz");
		System.out.println(new RawIRCodeRepresentationHandler().getRepresentationFromCode(code.getRawCode(false)).getStringRepresentation());
		System.out.println(new GCIRCodeRepresentationHandler().getRepresentationFromCode(code.getRawCode(false)).getStringRepresentation());

		CodeSet codeSet = CQCIRFileParser.getInstance().parse(new FileReader("example/remote.xml"));
		System.out.println(codeSet.getBrand() + " " + codeSet.getModel() + ", " + codeSet.getDescription());
		for (IRCommand command : codeSet.getIRCommands())
			System.out.println(command.getName() + ": " + command.getCode().getClass().getSimpleName());
	}

}
