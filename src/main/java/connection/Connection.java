package connection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface Connection {
    void open(long id);

    List list(long id);

    void start();

    void stop();

    void destroy();

    void disconnect();

    void close(long id);

    void update(Map values);

    boolean send(String name, String type, ArrayList args, String tag);

    void replace(Map values);

    void flush();

    void setListener(Listener listener);

    interface Listener {
        void onMessage(String message);

        void onError(String error);

        void onStatus(String status);
    }
}
