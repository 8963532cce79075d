package updatefeature

import app.update.InAppUpdateRepository
import updatecheck.Feature

/**
 * The in-app update as a feature of the update check, over the Play update [repository]; one
 * instance, registered by the AppUpdate contributor.
 */
class AppUpdateFeature(val repository: InAppUpdateRepository) : Feature
