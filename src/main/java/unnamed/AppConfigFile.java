/*
 * Gives named access to the entries of a ConfigFile: each getter or setter reads or writes one
 * fixed key through the inherited get and put, and nothing reaches the disk until load or save is
 * called. Per-backup-set schedule flags use a key made of a prefix plus the set's id.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class AppConfigFile extends ConfigFile {

    public AppConfigFile(File file) {
        super(file);
    }

    public final String getId() {
        return get("ID");
    }

    public final String getPassword() {
        return get("PWD");
    }

    /**
     * A null password removes the PWD entry instead of storing null, as put does for any key.
     */
    public final void setPassword(String password) {
        put("PWD", password);
    }

    public final void setLanguage(String lang) {
        put("LANG", lang);
    }

    public final String getHost() {
        return get("HOST");
    }

    public final void setHost(String host) {
        put("HOST", host);
    }

    public final String getProtocol() {
        return get("PROTOCOL");
    }

    public final void setProtocol(String protocol) {
        put("PROTOCOL", protocol);
    }

    public final String getHttpProxyHost() {
        return get("http.proxyHost");
    }

    public final String getHttpProxyPort() {
        return get("http.proxyPort");
    }

    public final String getHttpsProxyHost() {
        return get("https.proxyHost");
    }

    public final String getHttpsProxyPort() {
        return get("https.proxyPort");
    }

    public final String getSocks4Host() {
        return get("SOCK4_HOST");
    }

    public final String getSocks4Port() {
        return get("SOCK4_PORT");
    }

    public final String getSocks5Host() {
        return get("SOCK5_HOST");
    }

    public final String getSocks5Port() {
        return get("SOCK5_PORT");
    }

    public final String getProxyUsername() {
        return get("PROXY_USERNAME");
    }

    public final String getProxyPassword() {
        return get("PROXY_PASSWORD");
    }

    /**
     * A missing key counts as scheduled, and only a value equal to "N" ignoring case turns it off:
     * for set 42, RUN-SCHEDULE-42=n gives false, while =no gives true.
     */
    public final boolean isScheduled(String backupSetId) {
        String value = get("RUN-SCHEDULE-" + backupSetId);
        if (value == null)
            return true;
        return !"N".equalsIgnoreCase(value);
    }

    /**
     * Overridden so that saving is synchronized on this object.
     */
    public final synchronized void save() throws IOException {
        super.save();
    }

    public final String toString() {
        return "Configuration File";
    }
}
