/*
 * Immutable value pairing a target UUID with a long markUntil value.
 */
package dev.velnozo.lazybow;

import java.util.UUID;

public record MarkData(UUID targetUuid, long markUntil) {}
