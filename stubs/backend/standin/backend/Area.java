/*
 * Part of the backend stand-in (see Backend): one area of endpoints (account, home, records, ...).
 */
package standin.backend;

public interface Area {

    /** Adds the area's routes, e.g. router.get(Backend.APP + "user/patients/{patientid}/info", this::info). */
    void register(Router router, Store store);
}
