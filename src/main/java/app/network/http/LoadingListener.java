/*
 * Hooks keyed by an int request type for load start, end, errors, and enablement.
 */
package app.network.http;

public interface LoadingListener {

    void end(int requestType);

    void error(Throwable t, int errorCode, int requestType);

    boolean isLoadingEnable(int requestType);

    void start(int requestType);
}
