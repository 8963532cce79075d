package pushconfig

/**
 * The source of the push (Airship) configuration: the stored Airship settings and the Airship
 * feature configuration. AirshipRepository answers it in the app graph.
 */
interface PushConfigSource
