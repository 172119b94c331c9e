/*
 * Empty package-private class with no members or behaviour.
 */
package fred.forecaster.views;

class Placeholder {
}
