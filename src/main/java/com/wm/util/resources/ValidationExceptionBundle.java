/*
 * Supplies the messages reported when input values fail validation, as a table pairing each string
 * key with an English template. The public constants are the keys, numbered from 9001 through
 * String.valueOf, and the static contents array uses them as the first element of each row.
 * getContents returns that array, getFacility returns 148 and getProdComponent returns a fixed
 * one-letter code. Most templates name the offending field through {0} and add limits or allowed
 * values in later placeholders.
 */
package com.wm.util.resources;

import com.wm.util.B2BListResourceBundle;

/**
 * Localizable validation error messages. <p>
 * <br><b>exception codes: FACILITY: 148
 */

public class ValidationExceptionBundle extends B2BListResourceBundle
{
    /**
     * Each key is wrapped across two lines but is still a plain String. The values repeat those of
     * CoderExceptionBundle, such as 9001, so the bundle class, not the key alone, decides which
     * text is meant.
     */
    public static final String ERROR_PARAM_NULL                       =
        String.valueOf(9001);
    public static final String ERROR_PARAM_EMPTY                      =
        String.valueOf(9002);
    public static final String ERROR_CONTAINS_INVALID_CHARS           =
        String.valueOf(9003);
    public static final String ERROR_INVALID_LENGTH                   =
        String.valueOf(9004);
    public static final String ERROR_NOT_IN_RANGE                     =
        String.valueOf(9005);
    public static final String ERROR_INVALID_NUMBER                   =
        String.valueOf(9006);
    public static final String ERROR_INVALID_PARAM_TYPE               =
        String.valueOf(9007);
    public static final String ERROR_NOT_AN_INTEGER                   =
        String.valueOf(9008);
    public static final String ERROR_NOT_AN_EMAIL                     =
        String.valueOf(9009);
    public static final String ERROR_NOT_A_SHORT                      =
        String.valueOf(9010);
    public static final String ERROR_NOT_A_BOOLEAN                    =
        String.valueOf(9011);
    public static final String ERROR_NOT_A_DOUBLE                     =
        String.valueOf(9012);
    public static final String ERROR_NOT_A_FLOAT                      =
        String.valueOf(9013);
    public static final String ERROR_NOT_A_CHAR                       =
        String.valueOf(9014);
    public static final String ERROR_NOT_A_BYTE                       =
        String.valueOf(9015);
    public static final String ERROR_NOT_A_LONG                       =
        String.valueOf(9016);
    /**
     * Its template puts {1} before {0}: the bad value comes first in the sentence but is the
     * second argument, with the field name first and the allowed values third.
     */
    public static final String ERROR_PARAM_INVALID_VALID_VALUE                =
        String.valueOf(9017);
    public static final String ERROR_NOT_A_POSITIVE_INTEGER = String.valueOf(9018);
    public static final String ERROR_NOT_A_POSITIVE_NON_ZERO_INTEGER  = String.valueOf(9019);
    public static final String ERROR_VAL1_SHOULD_BE_LESS_THAN_VAL2  = String.valueOf(9020);
    public static final String ERROR_CANNOT_CONTAIN_EOLN  = String.valueOf(9021);
    public static final String ERROR_EMAIL_TOO_LONG  = String.valueOf(9022);
    public static final String ERROR_IDATA_ARRAY = String.valueOf(9023);
    public static final String ERROR_VAL_LESS_THAN_MIN_LIMIT = String.valueOf(9024);
    public static final String ERROR_VAL_MORE_THAN_MAX_LIMIT = String.valueOf(9025);
    /**
     * The templates for keys 9026 to 9029 have no placeholders; the bounds they mention, such as
     * 10 to 3600 seconds, are written into the text rather than passed as arguments.
     */
    public static final String ATLEAST_ONE_SENDER_SHOULD_BE_ENABLED = String.valueOf(9026);
    public static final String INTERVAL_IN_SECONDS_SHOULD_BE_BETWEEN = String.valueOf(9027);
    public static final String SEVERITY_CUTOFF_SHOULD_BE_BETWEEN = String.valueOf(9028);
    /**
     * Last of the consecutive keys; the channel keys below start at 9031, leaving 9030 unused in
     * this class.
     */
    public static final String SYSTEM_NOTIFIER_SEVERITY_CUTOFF_SHOULD_BE_BETWEEN = String.valueOf(9029);
    //Messages for channelId
    public static final String CHANNEL_DISPLAY_NAME_HAS_SPECIAL_CHARS = String.valueOf(9031);
    public static final String CHANNEL_ID_INVALID = String.valueOf(9032);
	
    /**
     * Returns the same one-letter value on every call, independent of any state.
     */
    public String getProdComponent() 
    {
        return "S";
    }

    /**
     * Must stay equal to the FACILITY value given in the class comment; the two are changed
     * together.
     */
    public int getFacility() 
    {
        return 148;
    }

    /**
     * Returns the shared static array, not a copy, so a caller that altered a row would change the
     * message for every later lookup.
     */
    public Object[][] getContents()
    {
      return contents;
    } // End getContents.

    /**
     * Rows follow the declaration order of the constants. ERROR_NOT_IN_RANGE needs three
     * arguments: with field "port", 1 and 65535 it reads "The value specified for "port" must be
     * an integer between 1 and 65535." ERROR_CANNOT_CONTAIN_EOLN holds %0a and %0d as literal
     * text.
     */
    static final Object[][] contents =
        {
            {ERROR_PARAM_NULL, "{0} cannot be null."},
            {ERROR_PARAM_EMPTY, "{0} cannot be empty."},
            {ERROR_CONTAINS_INVALID_CHARS, "{0} cannot contain any of these characters: {1}"},
            {ERROR_INVALID_LENGTH, "{0} cannot exceed {1} characters."},
            {ERROR_NOT_IN_RANGE, "The value specified for \"{0}\" must be an integer between {1} and {2}."},
            {ERROR_INVALID_NUMBER,  "A number must be provided for {0}."},
            {ERROR_INVALID_PARAM_TYPE, "Parameter [{0}] is not of type: [{1}]"}, 
            {ERROR_NOT_AN_INTEGER, "A valid integer value must be specified for \"{0}\"."}, 
            {ERROR_NOT_AN_EMAIL, "The value \"{0}\" is not a valid email id."}, 
            {ERROR_NOT_A_SHORT, "A valid short value must be specified for \"{0}\"."}, 
            {ERROR_NOT_A_BOOLEAN, "A valid boolean value must be specified for \"{0}\"."}, 
            {ERROR_NOT_A_DOUBLE, "A valid double value must be specified for \"{0}\"."},
            {ERROR_NOT_A_FLOAT, "A valid float value must be specified for \"{0}\"."},
            {ERROR_NOT_A_CHAR, "A valid character value must be specified for \"{0}\"."},
            {ERROR_NOT_A_BYTE, "A valid byte value must be specified for \"{0}\"."},
            {ERROR_NOT_A_LONG, "A valid long value must be specified for \"{0}\"."},
            {ERROR_PARAM_INVALID_VALID_VALUE, "{1} is not a valid value for {0}. Allowed values are {2}"},
            {ERROR_NOT_A_POSITIVE_INTEGER, "Specify a valid positive integer value  for \"{0}\"."}, 
            {ERROR_NOT_A_POSITIVE_NON_ZERO_INTEGER, "Specify a valid non-zero positive integer value for \"{0}\"."}, 
            {ERROR_VAL1_SHOULD_BE_LESS_THAN_VAL2, "The value specified for \"{0}\" must be less than the value specifed for \"{1}\"."}, 
            {ERROR_CANNOT_CONTAIN_EOLN, "{0} cannot contain \"%0a\" or \"%0d\""}, 
            {ERROR_EMAIL_TOO_LONG, "Specify valid Email-IDs (Maximum limit per Email-ID is 255 characters)"}, 
            {ERROR_IDATA_ARRAY, "A valid IData array must be specified for \"{0}\"."}, 
            {ERROR_VAL_LESS_THAN_MIN_LIMIT, "The value specified for \"{0}\" must be greater than or equal to \"{1}\"."}, 
            {ERROR_VAL_MORE_THAN_MAX_LIMIT, "The value specified for \"{0}\" must be less than or equal to \"{1}\"."}, 
            {ATLEAST_ONE_SENDER_SHOULD_BE_ENABLED, "At-least one sender must be enabled"},
            {INTERVAL_IN_SECONDS_SHOULD_BE_BETWEEN, "intervalInSeconds should be an integer between 10 and 3600 (inclusive)"},
            {SEVERITY_CUTOFF_SHOULD_BE_BETWEEN, "severityCutoff should be an integer between 0 and 3 (inclusive)"},
            {SYSTEM_NOTIFIER_SEVERITY_CUTOFF_SHOULD_BE_BETWEEN, "systemNotifierSeverityCutoff should be an integer between 0 and 3 (inclusive)"},
            {CHANNEL_DISPLAY_NAME_HAS_SPECIAL_CHARS, "displayName must not have special characters"},
            {CHANNEL_ID_INVALID, "channelId \"{0}\" is invalid"}
        };


}
