/*
 * Supplies the environments a caller may offer as a list.
 */
package environment

public interface EnvironmentListProvider {
    public fun getEnvironments(): List<Environment>
}
