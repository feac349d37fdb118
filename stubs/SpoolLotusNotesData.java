/** STAND-IN for a child program of a backup set run: see unnamed.stubs.ChildProgram. */
public class SpoolLotusNotesData extends unnamed.stubs.ChildProgram {
}
