// Stand-in for the Xiaomi MiPush SDK (not served by any registry).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The result of a MiPush command such as "register" (result code 0 is success). */
public class MiPushCommandMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String command;
    private ArrayList<String> commandArguments;
    private long resultCode;
    private String reason;

    public MiPushCommandMessage() {
    }

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        setCommandArguments(commandArguments);
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments == null ? null : new ArrayList<>(commandArguments);
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
