package syrodor.chemistry.event;

import java.util.EventObject;

import syrodor.chemistry.Solution;

/**
 * A change of a solution. The source is the resulting solution; the original is a copy of it from
 * before the change; for a mix the other is the solution poured in.
 */
public class SolutionEvent extends EventObject {

	/** NAME: relabelled; INSULATION: temperature or insulation set; MIX: another solution poured
	 * in; CONTENTS: amounts or temperature changed by equilibrium, heating or pouring out. */
	public enum EventType { NAME, INSULATION, MIX, CONTENTS }

	private final EventType type;
	private final Solution original;
	private final Solution other;
	private final double volumeRequested;

	public SolutionEvent(Solution result, EventType type, Solution original, Solution other,
			double volumeRequested) {
		super(result);
		this.type = type;
		this.original = original;
		this.other = other;
		this.volumeRequested = volumeRequested;
	}

	public EventType getEventType() {
		return type;
	}

	public Solution getOriginal() {
		return original;
	}

	public Solution getOther() {
		return other;
	}

	/** The volume, in L, that was asked to be poured. */
	public double getVolumeRequested() {
		return volumeRequested;
	}
}
