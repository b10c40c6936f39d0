package backend;

/** The backend stand-in's paths: see register. */
class ImApi {

    static void register(Backend backend) {
        Store store = backend.store;
    }
}
