package com.talralor.ir.irtool;

import com.talralor.licence.InvalidLicenceException;
import com.talralor.licence.LicenceManager;
import com.talralor.licence.PermissionChecker;

import java.util.Arrays;
import java.util.List;

/**
 * @brief A permission checker specific to the IR Code Doctor tool
 *
 */
public class CodeDoctorPermissionChecker implements PermissionChecker {
    /** These actions can be performed without a licence */
    private List<Integer> publicActionCodes;
    
    protected CodeDoctorPermissionChecker()
    {
        // Action codes allowed without a licence. Only membership is tested, so order does not
        // matter.
        publicActionCodes = Arrays.asList(new Integer[] { 6, 7, 9, 8 });
    }
    
    /* (non-Javadoc)
     * @see com.talralor.licence.PermissionChecker#isAllowedAction(int)
     */
    public boolean isAllowedAction(int action)
    {
        // Listed codes are allowed without looking up the licence at all.
        if (publicActionCodes.contains(new Integer(action)))
            return true;
        
        try {
            // Any licence level above zero allows every action. An invalid licence denies rather
            // than throwing.
            return LicenceManager.getSharedInstance().getLicenseLevel() > 0;
        } catch (InvalidLicenceException e) {
            return false;
        }
    }
}
