/*
 * A class with no members and no behavior.
 */
package repository

class DebugRepository
