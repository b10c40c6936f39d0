package backend;

/** The backend stand-in's paths: see register. */
class BrandApi {

    static void register(Backend backend) {
        Store store = backend.store;
    }
}
