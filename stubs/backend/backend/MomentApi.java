package backend;

/** The backend stand-in's paths: see register. */
class MomentApi {

    static void register(Backend backend) {
        Store store = backend.store;
    }
}
