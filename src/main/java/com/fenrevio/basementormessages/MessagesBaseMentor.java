/*
 * Turns message keys into display text by looking them up in classpath properties bundles under
 * messages/ and filling their MessageFormat placeholders with the caller's arguments. Each bundle
 * is loaded on first use by its getter, using the default locale, and kept in a static field for
 * later calls. getMsg searches seven of these bundles in a fixed order, while each other lookup
 * method reads only its own bundle (getErrorMsg also falls back to validation). When no bundle
 * holds the key, the key itself is returned. getLinesByKey reads validation.properties as raw text
 * and gathers the key=value lines of one "##[id]" section into a GroupMessages.
 */
package com.fenrevio.basementormessages;

import com.fenrevio.basementormessages.model.GroupMessages;
import com.fenrevio.basementormessages.model.Message;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Scanner;

/**
 * All members are static, so the cached bundles are shared by every caller in the class loader.
 */
public class MessagesBaseMentor {

    /**
     * Each field stays null until its getter first runs, and is then never reloaded. A later
     * change of the default locale therefore has no effect on a bundle that is already cached.
     */
    private static ResourceBundle resourceBundleMessages;
    private static ResourceBundle resourceBundleTasks;
    private static ResourceBundle resourceBundleError;
    private static ResourceBundle resourceBundleErrorBD;
    private static ResourceBundle resourceBundleReports;
    private static ResourceBundle resourceBundleDialog;
    private static ResourceBundle resourceBundleValidation;
    private static ResourceBundle resourceBundleDetails;
    private static ResourceBundle resourceBundleUniques;
    private static ResourceBundle resourceBundleTable;
    private static ResourceBundle resourceBundleForeign;
    private static ResourceBundle resourceBundleTools;
    private static ResourceBundle resourceBundleHist;
    private static ResourceBundle resourceBundleHistGer;
    private static ResourceBundle resourceBundleMenus;

    /**
     * Used by formatDate for Date arguments given to getErrorMsg, getErrorMsgBD and
     * getValidationMsg; getMsg and the other lookups leave dates to MessageFormat.
     */
    private static String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";

    /**
     * @param adicional - Objetos que substituem os placeHolders {}
     */
    public static String getMsg(String codeMessage, Object... adicional) {
        // A null key returns null here, whereas getErrorMsg and its siblings return a fixed text
        // for a null key.
        if (codeMessage == null) {
            return null;
        }
        // All seven bundles are fetched before any lookup, so on the first call a bundle that
        // cannot be found makes ResourceBundle.getBundle throw MissingResourceException. This
        // happens even when the key sits in an earlier bundle.
        ResourceBundle msg = getResourceBundleMessages();
        ResourceBundle msgError = getResourceBundleErrors();
        ResourceBundle msgErrorBD = getResourceBundleErrorsBD();
        ResourceBundle msgValidation = getResourceBundleValidation();
        ResourceBundle msgDialog = getResourceBundleDialog();
        ResourceBundle msgReports = getResourceBundleReports();
        ResourceBundle msgDetails = getResourceBundleDetails();

        // The first bundle holding the key wins, in the order messages, validation, errors,
        // bd_errors, dialogs, reports, textdetails. A key defined in two bundles always resolves
        // to the earlier one. The tasks, unique_keys, foreign_keys, tables, basetools, historicos
        // and menus bundles are never searched here.
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        if (msgValidation.containsKey(codeMessage)) {
            String ret = msgValidation.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        if (msgError.containsKey(codeMessage)) {
            String ret = msgError.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        if (msgErrorBD.containsKey(codeMessage)) {
            String ret = msgErrorBD.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        if (msgDialog.containsKey(codeMessage)) {
            String ret = msgDialog.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        if (msgReports.containsKey(codeMessage)) {
            String ret = msgReports.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        if (msgDetails.containsKey(codeMessage)) {
            String ret = msgDetails.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        // With no match the raw key comes back unformatted, so the arguments are dropped.
        return codeMessage;
    }

    /**
     * Checks only the messages bundle. Like every lookup here, the text goes through
     * MessageFormat, so a single quote in a bundle value must be written as two quotes to appear
     * once. A null key reaches containsKey unchecked, and ResourceBundle.containsKey throws
     * NullPointerException for null.
     */
    public static String getDefMsg(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleMessages();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    /**
     * Keys in tasks are reachable only through this method, since getMsg does not search that
     * bundle.
     */
    public static String getDefTasks(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleTasks();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    public static String getDefMsgUnique(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleUnique();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    public static String getDefMsgForeign(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleForeign();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    public static String getDefMsgTables(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleTables();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    /**
     * Tries errors first and then delegates to getValidationMsg, so a key missing from both comes
     * back as itself. Arguments are preprocessed by processFormattData before formatting.
     */
    public static String getErrorMsg(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleErrors();
        if (codeMessage == null) {
            return "codemessage can't be null";
        }
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            Object[] data = processFormattData(adicional);
            ret = MessageFormat.format(ret, data);
            return ret;
        }
        return getValidationMsg(codeMessage, adicional);
    }

    /**
     * Unlike getErrorMsg, a miss here returns the key directly and does not fall through to
     * validation.
     */
    public static String getErrorMsgBD(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleErrorsBD();
        if (codeMessage == null) {
            return "codemessage can't be null";
        }
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            Object[] data = processFormattData(adicional);
            ret = MessageFormat.format(ret, data);
            return ret;
        }
        return codeMessage;
    }

    public static String getValidationMsg(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleValidation();
        if (codeMessage == null) {
            return "codemessage can't be null";
        }
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            Object[] data = processFormattData(adicional);
            ret = MessageFormat.format(ret, data);
            return ret;
        }
        return codeMessage;
    }

    /**
     * Returns a new array, leaving the caller's varargs array unchanged. Double and Float become
     * strings with two decimals, and Date becomes a string in DATE_FORMAT. Every other type is
     * passed on as is, so MessageFormat applies its own number style to it: for example Integer
     * 1234 is shown with grouping as 1,234 in an English default locale. A null array stays null.
     */
    private static Object[] processFormattData(Object[] adicional) {
        if (adicional == null) {
            return null;
        }
        Object[] ret = new Object[adicional.length];
        for (int i = 0; i < adicional.length; i++) {
            Object temp = adicional[i];
            // Example: 3.14159 becomes "3.14" under a locale that uses a dot, and "3,14" under one
            // that uses a comma, because String.format uses the default locale.
            if (temp instanceof Double || temp instanceof Float) {
                temp = formatNumber((Number) temp, 2);
            } else {
                if (temp instanceof Date) {
                    temp = formatDate((Date) temp);
                }
            }
            // Each null element is replaced by the text "null", so the result holds no null
            // entries.
            if (temp == null) {
                ret[i] = "null";
            } else {
                ret[i] = temp;
            }
        }
        return ret;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads. It formats in the default time zone, for example 05/03/2024 14:07:09.
     */
    private static Object formatDate(Date data) {
        SimpleDateFormat s = new SimpleDateFormat(DATE_FORMAT);
        return s.format(data);
    }

    /**
     * The pattern is assembled from the digit count, giving "%.2f" for 2. The value is rounded
     * through doubleValue, so 2.345f may print as 2.35 or 2.34 depending on its binary value.
     */
    private static Object formatNumber(Number numero, int casasDecimais) {
        return String.format("%." + casasDecimais + "f", numero.doubleValue());
    }

    /**
     * Looks the key up in the wrapper built by getResourceBundleReports, so keys from paises_ibge
     * and cidades_ibge are found here as well.
     */
    public static String getReportsMsg(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleReports();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    public static String getDialogMsg(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleDialog();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    public static String getTextDetailsMsg(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleDetails();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    public static String getBaseToolsMsg(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleTools();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    public static String getBaseHistoricoLancamentos(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleHistLancamentos();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    public static String getBaseHistoricoLancamentosGer(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleHistLancamentosGer();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    public static String getMenusMsg(String codeMessage, Object... adicional) {
        ResourceBundle msg = getResourceBundleMenus();
        if (msg.containsKey(codeMessage)) {
            String ret = msg.getString(codeMessage);
            ret = MessageFormat.format(ret, adicional);
            return ret;
        }
        return codeMessage;
    }

    /**
     * Every getter below follows the same check-then-load pattern. A getBundle failure leaves the
     * field null, so the next call tries the load again.
     */
    public static ResourceBundle getResourceBundleTools() {
        if (resourceBundleTools == null) {
            resourceBundleTools = ResourceBundle.getBundle("messages/basetools", Locale.getDefault());
        }
        return resourceBundleTools;
    }

    public static ResourceBundle getResourceBundleHistLancamentos() {
        if (resourceBundleHist == null) {
            resourceBundleHist = ResourceBundle.getBundle("messages/historicos_lancamentos", Locale.getDefault());
        }
        return resourceBundleHist;
    }

    public static ResourceBundle getResourceBundleHistLancamentosGer() {
        if (resourceBundleHistGer == null) {
            resourceBundleHistGer = ResourceBundle.getBundle("messages/historicos_lanc_gerenciais", Locale.getDefault());
        }
        return resourceBundleHistGer;
    }

    public static ResourceBundle getResourceBundleMenus() {
        if (resourceBundleMenus == null) {
            resourceBundleMenus = ResourceBundle.getBundle("messages/menus", Locale.getDefault());
        }
        return resourceBundleMenus;
    }

    /**
     * Returns a fresh stream on each call; the caller must close it. Class.getResourceAsStream
     * returns null when the file is absent.
     */
    public static InputStream getResourceBundleMessageValSenha() {
        return MessagesBaseMentor.class.getResourceAsStream("/messages/custom_messages_password_validate.properties");
    }

    public static ResourceBundle getResourceBundleMessages() {
        if (resourceBundleMessages == null) {
            resourceBundleMessages = ResourceBundle.getBundle("messages/messages", Locale.getDefault());
        }
        return resourceBundleMessages;
    }

    public static ResourceBundle getResourceBundleTasks() {
        if (resourceBundleTasks == null) {
            resourceBundleTasks = ResourceBundle.getBundle("messages/tasks", Locale.getDefault());
        }
        return resourceBundleTasks;
    }

    public static ResourceBundle getResourceBundleUnique() {
        if (resourceBundleUniques == null) {
            resourceBundleUniques = ResourceBundle.getBundle("messages/unique_keys", Locale.getDefault());
        }
        return resourceBundleUniques;
    }

    public static ResourceBundle getResourceBundleForeign() {
        if (resourceBundleForeign == null) {
            resourceBundleForeign = ResourceBundle.getBundle("messages/foreign_keys", Locale.getDefault());
        }
        return resourceBundleForeign;
    }

    public static ResourceBundle getResourceBundleTables() {
        if (resourceBundleTable == null) {
            resourceBundleTable = ResourceBundle.getBundle("messages/tables", Locale.getDefault());
        }
        return resourceBundleTable;
    }

    /**
     * The three bundles are loaded separately and wrapped in a CombinedResourceBundle in the order
     * reports, paises_ibge, cidades_ibge. Only that wrapper is cached.
     */
    public static ResourceBundle getResourceBundleReports() {
        if (resourceBundleReports == null) {

            ResourceBundle reports = ResourceBundle.getBundle("messages/reports", Locale.getDefault());
            ResourceBundle paises = ResourceBundle.getBundle("messages/paises_ibge", Locale.getDefault());
            ResourceBundle cidades = ResourceBundle.getBundle("messages/cidades_ibge", Locale.getDefault());

            List<ResourceBundle> bundles = Arrays.asList(reports, paises, cidades);
            resourceBundleReports = new CombinedResourceBundle(bundles);

        }
        return resourceBundleReports;
    }

    public static ResourceBundle getResourceBundleDetails() {
        if (resourceBundleDetails == null) {
            resourceBundleDetails = ResourceBundle.getBundle("messages/textdetails", Locale.getDefault());
        }
        return resourceBundleDetails;
    }

    public static ResourceBundle getResourceBundleErrors() {
        if (resourceBundleError == null) {
            resourceBundleError = ResourceBundle.getBundle("messages/errors", Locale.getDefault());
        }
        return resourceBundleError;
    }

    public static ResourceBundle getResourceBundleErrorsBD() {
        if (resourceBundleErrorBD == null) {
            resourceBundleErrorBD = ResourceBundle.getBundle("messages/bd_errors", Locale.getDefault());
        }
        return resourceBundleErrorBD;
    }

    public static ResourceBundle getResourceBundleValidation() {
        if (resourceBundleValidation == null) {
            resourceBundleValidation = ResourceBundle.getBundle("messages/validation", Locale.getDefault());
        }
        return resourceBundleValidation;
    }

    /**
     * Reads the base validation.properties file directly, not a locale-specific variant, so
     * getLinesByKey may see different text than getResourceBundleValidation.
     */
    public static InputStream getResourceStreamValidation() {
        return MessagesBaseMentor.class.getResourceAsStream("/messages/validation.properties");
    }

    public static ResourceBundle getResourceBundleDialog() {
        if (resourceBundleDialog == null) {
            resourceBundleDialog = ResourceBundle.getBundle("messages/dialogs", Locale.getDefault());
        }
        return resourceBundleDialog;
    }

    /**
     * Scans the file line by line. The "##[id]" header starts collecting, and the next line
     * starting with "##[" stops the loop. A missing section, or a null id (which produces
     * "##[null]"), gives an empty GroupMessages. Lines are used exactly as written in the file,
     * with no properties unescaping or trimming.
     */
    public static GroupMessages getLinesByKey(Long sectionKey) {
        List<String> content = getFilesLines(getResourceStreamValidation());
        boolean flag = true;
        boolean started = false;
        GroupMessages g = new GroupMessages(sectionKey);
        for (int i = 0; flag && i < content.size(); i++) {
            String line = content.get(i);
            // A prefix test: for id 12 the header is "##[12]", which matches "##[12] text" but not
            // "##[123]", because the closing bracket is part of the prefix.
            if (line.startsWith(getSectionKey(sectionKey))) {
                started = true;
            } else {
                if (started && line.startsWith(getSectionStart())) {
                    started = false;
                    flag = false; //correspondente a sessao ja foi finalizado.
                } else {
                    if (started) {
                        // Only lines with exactly one "=" are kept. "a=b=c" splits into three
                        // parts and is skipped, and "a=" is skipped too, because split drops
                        // trailing empty strings and leaves one part. A comment line inside the
                        // section that holds a single "=" would be added as a message.
                        String[] split = line.split("=");
                        if (split.length == 2) {
                            g.getMessages().add(new Message(split[0], split[1]));
                        }
                    }
                }
            }
        }
        return g;
    }

    private static List<String> getFilesLines(InputStream inputStream) {
        // Closing the scanner closes the stream from getResourceStreamValidation.
        // A null stream makes the Scanner constructor throw NullPointerException.
        List<String> content = new LinkedList<>();
        try (Scanner scan = new Scanner(inputStream, StandardCharsets.UTF_8)) {
            while (scan.hasNextLine()) {
                String line = scan.nextLine();
                if (line != null) {
                    content.add(line);
                }
            }
        }
        return content;
    }

    /**
     * Builds the header text, for example "##[7]" for identifier 7.
     */
    private static String getSectionKey(Long identificador) {
        return getSectionStart() + identificador + getSectionEnd();
    }

    private static String getSectionStart() {
        return "##[";
    }

    private static String getSectionEnd() {
        return "]";
    }

}
