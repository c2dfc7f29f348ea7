package app.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface DetectorBridge {
    void setTimeout(long id);

    List getResults(long id);

    void start();

    void stop();

    void destroy();

    void disconnect();

    void release(long id);

    void setParams(Map values);

    boolean initialize(String name, String type, ArrayList<String> args, String tag);

    void setOptions(Map values);

    void reset();

    void setCallback(Callback callback);

    interface Callback {
        void onResult(String message);

        void onError(String error);

        void onStatus(String status);
    }
}
