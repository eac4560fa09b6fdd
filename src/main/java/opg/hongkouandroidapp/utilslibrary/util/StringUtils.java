package opg.hongkouandroidapp.utilslibrary.util;

/**
 * Text shown to the user.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * An ID number with all but its first 3 and last 4 characters as '*'; a shorter or empty one as it is.
     */
    public static String maskIdNumber(String idNumber) {
        if (idNumber == null || idNumber.length() <= 7) {
            return idNumber;
        }
        StringBuilder masked = new StringBuilder(idNumber.substring(0, 3));
        for (int i = 3; i < idNumber.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(idNumber.substring(idNumber.length() - 4)).toString();
    }
}
