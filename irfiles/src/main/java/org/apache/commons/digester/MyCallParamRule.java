package org.apache.commons.digester;

import org.xml.sax.Attributes;

/**
 * A CallParamRule that finds its attribute by local name, so that an attribute with a namespace
 * prefix, such as CQCIR:CmdName, is found as "CmdName" when parsing is namespace aware.
 */
public class MyCallParamRule extends CallParamRule {

	/**
	 * @param paramIndex the index of the call's parameter to set
	 * @param attributeName the local name of the attribute that gives the parameter
	 */
	public MyCallParamRule(int paramIndex, String attributeName) {
		super(paramIndex, attributeName);
	}

	public void begin(Attributes attributes) throws Exception {
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributeName.equals(attributes.getLocalName(i))) {
				Object parameters[] = (Object[]) digester.peekParams();
				parameters[paramIndex] = attributes.getValue(i);
				return;
			}
		}
	}

}
